package app.photo.editor.sticker.view;

import android.content.Context;
import android.graphics.Color;

/**
 * The selection frame StickerCanvas draws around the sticker whose transform it holds.
 */
public class StickerFrame {
    public Context context;
    public StickerTransform transform;
    public boolean showBorder;
    public int borderColor = Color.WHITE;
    /**
     * Set by StickerCanvas.draw: three padded corners mapped to the canvas.
     */
    public float[] cornerPoints;
}
