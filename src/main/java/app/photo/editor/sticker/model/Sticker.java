package app.photo.editor.sticker.model;

import android.graphics.Matrix;

import app.photo.editor.sticker.view.StickerTransform;

/**
 * One sticker of a StickerCanvas: shown while visible, placed by its transform (a box of width by
 * height, moved by the matrix).
 */
public class Sticker {
    public boolean visible = true;
    public final StickerTransform transform = new StickerTransform();
    private final Matrix inverse = new Matrix();

    /**
     * Run before the sticker is first drawn: takes the inverse of its placement, which contains()
     * maps points through.
     */
    public void prepare() {
        transform.getMatrix().invert(inverse);
    }

    /**
     * Whether the canvas point (x, y) falls inside the placed box, rotation included.
     */
    public boolean contains(float x, float y) {
        prepare();
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= transform.width && point[1] >= 0 && point[1] <= transform.height;
    }
}
