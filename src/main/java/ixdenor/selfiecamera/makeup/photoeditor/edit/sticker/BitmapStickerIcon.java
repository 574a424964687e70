package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A handle drawn at one corner of the selected sticker. Gravity: 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom. The name (REMOVE, ZOOM, FLIP, ROTATE, EDIT, ALIGN_HORIZONTALLY)
 * tells StickerView which stickers show it.
 */
public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {
    private final int gravity;
    private final String name;
    private StickerIconEvent iconEvent;
    private float iconRadius = 30f;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int gravity, String name) {
        super(drawable);
        this.gravity = gravity;
        this.name = name;
    }

    public int getGravity() {
        return gravity;
    }

    public String getName() {
        return name;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public void setIconRadius(float iconRadius) {
        this.iconRadius = iconRadius;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Draws the icon as a square of twice its radius centred on its position.
     */
    @Override
    public void draw(Canvas canvas) {
        getDrawable().setBounds((int) (x - iconRadius), (int) (y - iconRadius), (int) (x + iconRadius), (int) (y + iconRadius));
        getDrawable().draw(canvas);
    }

    public boolean isTouched(float touchX, float touchY) {
        float dx = touchX - x, dy = touchY - y;
        return dx * dx + dy * dy <= iconRadius * iconRadius;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
