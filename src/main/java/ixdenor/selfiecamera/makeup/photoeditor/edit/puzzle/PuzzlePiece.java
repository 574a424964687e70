package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One photo of a collage, in the area of the same index. Its matrix places the picture in view
 * pixels; the area's shape clips it.
 */
public class PuzzlePiece {
    public Drawable drawable;
    public Area area;
    public final Matrix matrix = new Matrix();

    public PuzzlePiece(Drawable drawable, Area area) {
        this.area = area;
        setDrawable(drawable);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Swaps the picture and keeps the matrix, so a picture of the same size stays in place.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public RectF getMappedBounds() {
        RectF rect = new RectF(drawable.getBounds());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Scales the picture to cover rect and centres it there.
     */
    public void fit(RectF rect) {
        float scale = Math.max(rect.width() / drawable.getIntrinsicWidth(), rect.height() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(rect.centerX() - drawable.getIntrinsicWidth() * scale / 2, rect.centerY() - drawable.getIntrinsicHeight() * scale / 2);
    }

    /**
     * The matrix moved and scaled up as little as it takes for the picture to cover rect.
     */
    public Matrix fillMatrix(RectF rect) {
        Matrix fill = new Matrix(matrix);
        RectF mapped = getMappedBounds();
        float scale = Math.max(rect.width() / mapped.width(), rect.height() / mapped.height());
        if (scale > 1) {
            fill.postScale(scale, scale, rect.centerX(), rect.centerY());
            mapped = new RectF(drawable.getBounds());
            fill.mapRect(mapped);
        }
        float dx = mapped.left > rect.left ? rect.left - mapped.left : (mapped.right < rect.right ? rect.right - mapped.right : 0);
        float dy = mapped.top > rect.top ? rect.top - mapped.top : (mapped.bottom < rect.bottom ? rect.bottom - mapped.bottom : 0);
        fill.postTranslate(dx, dy);
        return fill;
    }

    /**
     * Eases the matrix to the one that covers rect, over duration ms.
     */
    public void animateFill(RectF rect, int duration, final View view) {
        final float[] from = new float[9], to = new float[9], now = new float[9];
        matrix.getValues(from);
        fillMatrix(rect).getValues(to);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                now[i] = from[i] + (to[i] - from[i]) * f;
            }
            matrix.setValues(now);
            view.invalidate();
        });
        animator.start();
    }

    public void draw(Canvas canvas, Path clip) {
        canvas.save();
        canvas.clipPath(clip);
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }
}
