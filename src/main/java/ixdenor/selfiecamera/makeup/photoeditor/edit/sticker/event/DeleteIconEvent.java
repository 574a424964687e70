/*
 * An icon event that ignores press and drag and, on release, removes the selected sticker through
 * StickerView.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event;

import android.view.MotionEvent;

import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerIconEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerView;

/**
 * Removes the selected sticker when the icon is released.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // With nothing selected, remove gets null and returns false, so nothing happens.
        stickerView.removeCurrentSticker();
    }
}
