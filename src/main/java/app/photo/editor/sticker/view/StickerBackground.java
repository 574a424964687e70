package app.photo.editor.sticker.view;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * What StickerCanvas draws under its stickers: a solid colour, or a bitmap, plain or tiled.
 */
public class StickerBackground {
    public int width;
    public int height;
    public int targetWidth;
    public int targetHeight;
    public Bitmap bitmap;
    public int color;
    public boolean tiled;
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
}
