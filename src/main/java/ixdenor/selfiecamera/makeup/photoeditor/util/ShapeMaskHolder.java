/*
 * Holds one mask shape for a path-masked collage cell, together with the gravity that tells the
 * layout how to fit and place it.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.view.Gravity;

public class ShapeMaskHolder {
    public Path shapePath;
    /**
     * Gravity.NO_GRAVITY is the gravity that buildPath handles as a free-positioned mask.
     */
    public int shapeGravity = Gravity.NO_GRAVITY;

    public ShapeMaskHolder() {
        shapePath = new Path();
    }

    public int getShapeGravity() {
        return shapeGravity;
    }

    public Path getShapePath() {
        return shapePath;
    }

    /**
     * Copies the shape and scales it uniformly about the origin, so scale 2 moves the point (10,
     * 5) to (20, 10); a null shape leaves the current path in place.
     */
    public void iniPathRecord(Path shape, float scale) {
        if (shape != null) {
            Path path = new Path(shape);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            path.transform(matrix);
            shapePath = path;
        }
    }

    public void setShapeGravity(int shapeGravity) {
        this.shapeGravity = shapeGravity;
    }

    /**
     * Stores the given Path object itself, unlike iniPathRecord, so later edits by the caller show
     * up in this holder.
     */
    public void setShapePath(Path shapePath) {
        this.shapePath = shapePath;
    }


}
