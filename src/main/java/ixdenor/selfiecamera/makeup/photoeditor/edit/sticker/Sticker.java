package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * One item on a StickerView. Its content is drawn in its own box (0, 0, width, height), placed on
 * the view by its matrix (move, scale, rotate, flip).
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean show = true;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Alpha from 0 (clear) to 255 (opaque).
     */
    public abstract Sticker setAlpha(int alpha);

    public abstract int getAlpha();

    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * A hidden sticker is neither drawn nor touched, but stays in the list.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    /**
     * Corners in the sticker's own box: left-top, right-top, left-bottom, right-bottom. A flip
     * swaps them back, so the left-top corner stays on the left top of the drawn sticker.
     */
    public float[] getBoundPoints() {
        float left = flippedHorizontally ? getWidth() : 0, right = getWidth() - left;
        return new float[]{left, 0, right, 0, left, getHeight(), right, getHeight()};
    }

    /**
     * The four corners of getBoundPoints on the view.
     */
    public float[] getMappedBoundPoints() {
        float[] points = getBoundPoints();
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    /**
     * Whether the view point (x, y) falls on the sticker, rotation included.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
