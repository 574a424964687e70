/*
 * A mutable set of per-image display options: circular cropping, a mask path and type, a path-mask
 * flag and data, flips, an image order, and JSON arrays for line order, padding orientation and
 * line changes. Most setters return this so calls can be chained. setLineOrder,
 * setPaddingOrientationJSON and setChangeLinesJSON return nothing and end a chain. Every field is
 * public, so fields can also be set without the setters.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import org.json.JSONArray;

public class ImageExtras {
    public boolean circular = false;
    public String maskPath;
    public String lineOrder;
    /**
     * The setters store the given JSONArray reference itself, so later changes to that array show
     * through here.
     */
    public JSONArray paddingOrientationJSON;
    public JSONArray changeLinesJSON;
    public String pathMaskType;
    public boolean flipVertical = false;
    public boolean flipHorizontal = false;
    /**
     * -1 is the default when no order has been set.
     */
    public int imageOrder = -1;
    /**
     * Shares its name with the isMaskLayout() getter, which Java allows since fields and methods
     * have separate namespaces; its setter is setIsMaskLayout.
     */
    public boolean isMaskLayout = false;
    public boolean pathMaskFlag = false;
    /**
     * Backs getPathMaskData and setPathMaskData and, like the other String fields, is null until
     * set.
     */
    public String PathMaskData;

    public String getLineOrder() {
        return lineOrder;
    }

    public void setLineOrder(String lineOrder) {
        this.lineOrder = lineOrder;
    }

    public JSONArray getPaddingOrientationJSON() {
        return paddingOrientationJSON;
    }

    public void setPaddingOrientationJSON(JSONArray paddingOrientationJSON) {
        this.paddingOrientationJSON = paddingOrientationJSON;
    }

    public JSONArray getChangeLinesJSON() {
        return changeLinesJSON;
    }

    public void setChangeLinesJSON(JSONArray changeLinesJSON) {
        this.changeLinesJSON = changeLinesJSON;
    }

    public boolean isCircular() {
        return circular;
    }

    /**
     * Returns this for chaining, as in new ImageExtras().setCircular(true).setImageOrder(2).
     */
    public ImageExtras setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public ImageExtras setMaskPath(String maskPath) {
        this.maskPath = maskPath;
        return this;
    }

    public String getPathMaskType() {
        return pathMaskType;
    }

    public ImageExtras setPathMaskType(String pathMaskType) {
        this.pathMaskType = pathMaskType;
        return this;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public ImageExtras setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
        return this;
    }


    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public ImageExtras setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        return this;
    }

    public int getImageOrder() {
        return imageOrder;
    }

    public ImageExtras setImageOrder(int imageOrder) {
        this.imageOrder = imageOrder;
        return this;
    }

    public boolean isMaskLayout() {
        return isMaskLayout;
    }

    public ImageExtras setIsMaskLayout(boolean isMaskLayout) {
        this.isMaskLayout = isMaskLayout;
        return this;
    }

    public boolean isPathMaskFlag() {
        return pathMaskFlag;
    }

    public ImageExtras setPathMaskFlag(boolean pathMaskFlag) {
        this.pathMaskFlag = pathMaskFlag;
        return this;
    }

    public ImageExtras setPathMaskData(String pathMaskData) {
        PathMaskData = pathMaskData;
        return this;
    }

    public String getPathMaskData() {
        return PathMaskData;
    }

}
