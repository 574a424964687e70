package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event;

import android.view.MotionEvent;

import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerIconEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerView;

/**
 * Centres the selected sticker between the view's left and right edges when the icon is released.
 */
public class AlignHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.alignHorizontally();
    }
}
