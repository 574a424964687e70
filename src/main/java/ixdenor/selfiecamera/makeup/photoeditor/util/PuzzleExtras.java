/*
 * Mutable set of options for a puzzle collage: image or blurred background, blur image number,
 * background name, mask image path, circular shape, overlap, shadow selection and a scaleWH value.
 * Most setters return this so calls can be chained. setMaskImagePath and setImageBgName return
 * nothing, so a chain must end with them.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

public class PuzzleExtras {

    /**
     * All flags default to false and both strings to null until set.
     */
    public boolean isImageBackground;
    public boolean blurBackground;
    public boolean circular;
    public boolean isMaskImage;
    public String maskImagePath;
    public String ImageBgName;
    /**
     * Stays 0 until setBlurImageNumber is called.
     */
    public int blurImageNumber = 0;


    /**
     * Defaults to 1 until setScaleWH is called.
     */
    public float scaleWH = 1f;

    public boolean isoverlap;

    /**
     * Read through shadowSelected(), a method with the same name as the field, and written by
     * setShadowSelected.
     */
    public boolean shadowSelected;


    public PuzzleExtras setShadowSelected(boolean show) {
        shadowSelected = show;
        return this;
    }

    public boolean shadowSelected() {
        return shadowSelected;
    }

    public boolean isImageBackground() {
        return isImageBackground;
    }

    public PuzzleExtras setIsImageBackground(boolean isImageBackground) {
        this.isImageBackground = isImageBackground;
        return this;
    }

    public boolean isBlurBackground() {
        return blurBackground;
    }

    public PuzzleExtras setBlurBackground(boolean blurBackground) {
        this.blurBackground = blurBackground;
        return this;
    }

    public boolean isCircular() {
        return circular;
    }

    public PuzzleExtras setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public boolean isMaskImage() {
        return isMaskImage;
    }

    public PuzzleExtras setIsMaskImage(boolean isMaskImage) {
        this.isMaskImage = isMaskImage;
        return this;

    }

    public String getMaskImagePath() {
        return maskImagePath;
    }

    public void setMaskImagePath(String maskImagePath) {
        this.maskImagePath = maskImagePath;
    }

    public int getBlurImageNumber() {
        return blurImageNumber;
    }

    public PuzzleExtras setBlurImageNumber(int blurImageNumber) {
        this.blurImageNumber = blurImageNumber;
        return this;
    }

    public float getScaleWH() {
        return scaleWH;
    }

    public PuzzleExtras setScaleWH(float scaleWH) {
        this.scaleWH = scaleWH;
        return this;
    }

    public boolean isoverlap() {
        return isoverlap;
    }

    public PuzzleExtras setIsoverlap(boolean isoverlap) {
        this.isoverlap = isoverlap;
        return this;
    }

    public String getImageBgName() {
        return ImageBgName;
    }

    public void setImageBgName(String imageBgName) {
        ImageBgName = imageBgName;
    }
}
