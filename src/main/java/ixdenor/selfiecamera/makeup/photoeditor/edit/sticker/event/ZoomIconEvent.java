/*
 * Routes the zoom icon's gestures on a sticker to the StickerView. Down does nothing, each move
 * rescales and rotates the current sticker from the event, and up tells the view the zoom has
 * ended.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event;

import android.view.MotionEvent;

import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerIconEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerView;

/**
 * Dragging the icon scales and turns the selected sticker around its centre.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.zoomFinished();
    }
}
