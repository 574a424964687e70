package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker;

import android.view.MotionEvent;

/**
 * What a handle icon does while it is pressed, dragged and released.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
