package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A picture on the PhotoView that the user moves, scales and rotates. Its place is the point of
 * the view where its centre lies, with a scale of its own size and an angle in radians.
 */
public abstract class MultiTouchEntity {
    /**
     * The picture's own size in pixels; 0 until it is loaded.
     */
    public int mWidth, mHeight;
    public float mCenterX, mCenterY;
    public float mScaleFactor = 1.0f;
    public float mAngle;

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public float getAngle() {
        return mAngle;
    }

    public void setPos(float centerX, float centerY, float scaleFactor, float angle) {
        mCenterX = centerX;
        mCenterY = centerY;
        mScaleFactor = scaleFactor;
        mAngle = angle;
    }

    /**
     * Maps the picture's own pixels to the view: scaled, turned and centred on its place.
     */
    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-mWidth / 2f, -mHeight / 2f);
        matrix.postScale(mScaleFactor, mScaleFactor);
        matrix.postRotate((float) Math.toDegrees(mAngle));
        matrix.postTranslate(mCenterX, mCenterY);
        return matrix;
    }

    /**
     * Whether the point of the view lies on the picture, turned as it is drawn.
     */
    public boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        if (mWidth == 0 || mHeight == 0 || !getMatrix().invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= mWidth && point[1] >= 0 && point[1] <= mHeight;
    }

    /**
     * Draws the picture at its place; framePaint fills the border (borderSize pixels wide) and
     * casts the shadow behind it, when the view draws them.
     */
    public abstract void draw(Canvas canvas, Paint framePaint, float borderSize);

    public abstract void load(Context context);

    public abstract void unload();
}
