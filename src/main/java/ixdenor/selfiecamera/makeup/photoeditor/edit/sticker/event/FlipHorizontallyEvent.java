/*
 * An icon event that ignores press and drag and, on release, mirrors the selected sticker through
 * StickerView.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event;

import android.view.MotionEvent;

import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerIconEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerView;

/**
 * Mirrors the selected sticker left to right when the icon is released.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // The flip also toggles the sticker's flipped flag, so pressing the icon twice restores
        // it.
        stickerView.flipCurrentSticker();
    }
}
