package app.photo.editor.sticker.view;

import android.graphics.Matrix;

/**
 * The box of a sticker (width by height) and the matrix that places it on the canvas.
 */
public class StickerTransform {
    public float width;
    public float height;
    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }
}
