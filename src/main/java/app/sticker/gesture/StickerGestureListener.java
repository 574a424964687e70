/*
 * Turns Android gesture callbacks into sticker-layer actions on a shared StickerCanvas. Each
 * handled gesture hit-tests the touch point with findStickerAt and, on a hit, notifies the canvas
 * listener. A press on a sticker also asks a ScrapStickerCallBack listener to bring that sticker
 * to front and call showLine. A single tap moves the tapped sticker to the top unless the canvas
 * is locked. Scroll, fling, show-press and long-press do nothing.
 */
package app.sticker.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.LinkedList;

import app.photo.editor.sticker.model.Sticker;
import app.photo.editor.sticker.view.StickerListener;

import ixdenor.selfiecamera.makeup.photoeditor.util.ScrapStickerCallBack;

public class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final StickerCanvas canvas;

    public StickerGestureListener(StickerCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        Sticker sticker = canvas.findStickerAt(event.getX(), event.getY());
        if (canvas.listener != null && sticker != null) {
            canvas.listener.onDoubleClicked();
        }
        // Returning false leaves the double tap unconsumed.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Sticker sticker = canvas.findStickerAt(e.getX(), e.getY());
        if (sticker != null) {
            if (this.canvas.listener != null) {
                // The listener gets a null argument here, so only a ScrapStickerCallBack listener
                // receives the pressed sticker itself.
                this.canvas.listener.onImageDown(null);
                StickerListener listener = this.canvas.listener;
                if (listener instanceof ScrapStickerCallBack) {
                    ((ScrapStickerCallBack) listener).bringToFront(sticker);
                    ((ScrapStickerCallBack) this.canvas.listener).showLine();
                }
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        Sticker sticker = this.canvas.findStickerAt(event.getX(), event.getY());
        if (this.canvas.listener != null && sticker != null) {
            this.canvas.listener.stickerSelected(null);
        }
        // Bring the tapped sticker to the top unless the canvas is locked
        if (!(sticker == null || this.canvas.locked)) {
            // Remove followed by addLast moves the sticker to the end of the list, and the cast
            // relies on the canvas list being a LinkedList.
            this.canvas.stickers.remove(sticker);
            ((LinkedList<Sticker>) this.canvas.stickers).addLast(sticker);
        }
        // The tap is always reported as consumed, whether or not a sticker was hit.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
}
