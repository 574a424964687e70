/*
 * Draws a Drawable in the sticker's own box, so that the sticker's matrix places, scales and turns
 * the image.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker that draws a Drawable (an image sticker from a category) at its intrinsic size.
 */
public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep this sticker's matrix off the canvas, so the next sticker is drawn
        // from the plain view space.
        canvas.save();
        canvas.concat(getMatrix());
        // The bounds are set again on each draw so the image fills the box that getWidth and
        // getHeight report.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public DrawableSticker setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    @Override
    public int getAlpha() {
        return drawable.getAlpha();
    }
}
