package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.Bitmap;

/**
 * Implemented by the editor screens that host a StickersFragment: a tapped sticker's image.
 */
public interface OnClickStickerListener {
    void addSticker(Bitmap bitmap);
}
