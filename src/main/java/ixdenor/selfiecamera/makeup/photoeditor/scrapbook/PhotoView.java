/*
 * mImageEntities is both the drawing order and the hit-test order: onDraw paints it from first to
 * last, and getEntityAt searches it from last to first. onTouchEvent keeps gesture state in
 * mTouchedEntity and the mLast and mStart fields. ACTION_DOWN sets the touched picture,
 * startTwoFingers records the two-finger baseline, and ACTION_MOVE compares each event against
 * that state. The border and shadow settings only trigger a redraw; onDraw turns them into the one
 * shared paint on every frame.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.interfaces.OnDoubleClickListener;

/**
 * The free-style canvas: its pictures lie on an optional background photo, the last added on
 * top. One finger drags the picture it touches (which comes to the top), two fingers scale and
 * turn it; a double tap goes to the OnDoubleClickListener. Every picture gets the same border
 * (size in pixels and colour) and, when on, a shadow. Where there is no background photo the view
 * is transparent, so the background of its parent shows.
 */
public class PhotoView extends View {
    /**
     * These limits clamp only two-finger scaling. A one-finger drag keeps the picture's current
     * scale, and setPos called from outside is not clamped.
     */
    public static final float MIN_SCALE = 0.05f;
    public static final float MAX_SCALE = 10f;

    /**
     * Index 0 is drawn first, at the bottom. Reordering this list changes both what appears on top
     * and which picture a touch picks.
     */
    public List<MultiTouchEntity> mImageEntities = new ArrayList<>();
    public Bitmap mBackgroundImage;
    public float mBorderSize = 0;
    public int mBorderColor = Color.WHITE;
    public boolean mDrawShadow = false;
    /**
     * Used as the blur radius, and at half its value as the shadow's offset to the right and down.
     */
    public int mShadowSize = 0;
    public OnDoubleClickListener mOnDoubleClickListener;
    /**
     * One paint is shared by every picture. onDraw sets its colour and shadow before each frame,
     * so values from an earlier frame never carry over.
     */
    public final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final GestureDetector mGestureDetector;

    /**
     * The picture under the fingers, and where the gesture on it started.
     */
    public MultiTouchEntity mTouchedEntity;
    /**
     * The last drag point: the finger with one pointer, or the midpoint of the two fingers. Each
     * move shifts the picture by the difference from this point.
     */
    private float mLastX, mLastY;
    /**
     * Captured once when the second finger lands. Each move compares against these baselines
     * rather than the previous move, so small rounding errors do not accumulate.
     */
    private float mStartDistance, mStartRotation, mStartScale, mStartAngle;

    public PhotoView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnDoubleClickListener != null) {
                    MultiTouchEntity entity = getEntityAt(e.getX(), e.getY());
                    if (entity != null) {
                        mOnDoubleClickListener.onPhotoViewDoubleClick(PhotoView.this, entity);
                    } else {
                        mOnDoubleClickListener.onBackgroundDoubleClick();
                    }
                }
                // Reports the double tap as handled; onTouchEvent still runs its own drag handling
                // for the same events.
                return true;
            }
        });
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
    }

    public void addImageEntity(ImageEntity entity) {
        mImageEntities.add(entity);
        invalidate();
    }

    public void removeImageEntity(ImageEntity entity) {
        mImageEntities.remove(entity);
        invalidate();
    }

    /**
     * null leaves the view empty.
     */
    public void setImageEntities(List<? extends MultiTouchEntity> entities) {
        // The view keeps its own list, so the bring-to-top reordering does not change the caller's
        // list, although the entities themselves are shared.
        mImageEntities = entities == null ? new ArrayList<>() : new ArrayList<>(entities);
        invalidate();
    }

    /**
     * Frees the pictures' bitmaps (e.g. while the screen is paused); loadImages decodes them again.
     */
    public void unloadImages() {
        for (MultiTouchEntity entity : mImageEntities) {
            entity.unload();
        }
    }

    public void loadImages(Context context) {
        for (MultiTouchEntity entity : mImageEntities) {
            entity.load(context);
        }
    }

    public void setPhotoBackground(Uri uri) {
        // The old bitmap is recycled first. If the new one fails to decode, the view is left with
        // no background.
        destroyBackground();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            mBackgroundImage = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void destroyBackground() {
        if (mBackgroundImage != null) {
            mBackgroundImage.recycle();
            mBackgroundImage = null;
        }
        invalidate();
    }

    public void setBorderSize(float borderSize) {
        mBorderSize = borderSize;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public void setDrawShadow(boolean drawShadow) {
        mDrawShadow = drawShadow;
        invalidate();
    }

    public void setShadowSize(int shadowSize) {
        mShadowSize = shadowSize;
        invalidate();
    }

    /**
     * The top picture under the point, or null.
     */
    public MultiTouchEntity getEntityAt(float x, float y) {
        // Searches from the top picture down, so when pictures overlap the touch picks the one the
        // user sees.
        for (int i = mImageEntities.size() - 1; i >= 0; i--) {
            if (mImageEntities.get(i).containsPoint(x, y)) {
                return mImageEntities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBackgroundImage != null && !mBackgroundImage.isRecycled()) {
            // Centre-cropped to fill the view.
            float scale = Math.max(getWidth() / (float) mBackgroundImage.getWidth(), getHeight() / (float) mBackgroundImage.getHeight());
            int srcWidth = (int) (getWidth() / scale), srcHeight = (int) (getHeight() / scale);
            int left = (mBackgroundImage.getWidth() - srcWidth) / 2, top = (mBackgroundImage.getHeight() - srcHeight) / 2;
            canvas.drawBitmap(mBackgroundImage, new Rect(left, top, left + srcWidth, top + srcHeight), new Rect(0, 0, getWidth(), getHeight()), null);
        }
        Paint framePaint = null;
        // With no border and no shadow, framePaint stays null and the pictures draw without a
        // frame. With a shadow but a border of 0, the frame matches the picture and only casts the
        // shadow.
        if (mBorderSize > 0 || mDrawShadow) {
            framePaint = mFramePaint;
            framePaint.setColor(mBorderColor);
            if (mDrawShadow) {
                // Example: a shadowSize of 20 gives a blur of 20 and an offset of 10 to the right
                // and 10 down, in partly transparent black.
                framePaint.setShadowLayer(mShadowSize, mShadowSize / 2f, mShadowSize / 2f, 0x99000000);
            } else {
                framePaint.clearShadowLayer();
            }
        }
        for (MultiTouchEntity entity : mImageEntities) {
            entity.draw(canvas, framePaint, mBorderSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so double taps are seen even while a drag is in
        // progress.
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchedEntity = getEntityAt(event.getX(), event.getY());
                if (mTouchedEntity != null) {
                    mImageEntities.remove(mTouchedEntity);
                    // Moving the touched picture to the end draws it on top and makes the next
                    // touch find it first.
                    mImageEntities.add(mTouchedEntity);
                    invalidate();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts the scale-and-turn baseline, and only if the first
                // finger landed on a picture. A third finger does not reset it.
                if (mTouchedEntity != null && event.getPointerCount() == 2) {
                    startTwoFingers(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchedEntity == null) {
                    break;
                }
                MultiTouchEntity entity = mTouchedEntity;
                if (event.getPointerCount() >= 2) {
                    // Scale by the change of the fingers' distance, turn by the change of their
                    // angle, and follow their middle.
                    float distance = distance(event);
                    float scale = mStartScale;
                    if (mStartDistance > 0) {
                        // Example: a start scale of 1 and a finger distance that grows from 200 to
                        // 300 give 1.5; a growth to 3000 would give 15, which is clamped to 10.
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mStartScale * distance / mStartDistance));
                    }
                    // Example: turning the fingers' line from 0 to π/2 adds a quarter turn. A jump
                    // of 2π where atan2 wraps at ±π is a full turn and leaves the drawing
                    // unchanged.
                    float angle = mStartAngle + rotation(event) - mStartRotation;
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    // The centre moves by the midpoint's change instead of jumping to the
                    // midpoint, so the picture keeps its offset from the fingers.
                    entity.setPos(entity.getCenterX() + midX - mLastX, entity.getCenterY() + midY - mLastY, scale, angle);
                    mLastX = midX;
                    mLastY = midY;
                } else {
                    entity.setPos(entity.getCenterX() + event.getX() - mLastX, entity.getCenterY() + event.getY() - mLastY, entity.getScaleFactor(), entity.getAngle());
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(stays);
                mLastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the touched picture means moves without a new ACTION_DOWN do nothing.
                mTouchedEntity = null;
                break;
        }
        // Always consumes the event, so the view receives the rest of each gesture.
        return true;
    }

    private void startTwoFingers(MotionEvent event) {
        mStartDistance = distance(event);
        mStartRotation = rotation(event);
        mStartScale = mTouchedEntity.getScaleFactor();
        mStartAngle = mTouchedEntity.getAngle();
        mLastX = (event.getX(0) + event.getX(1)) / 2;
        mLastY = (event.getY(0) + event.getY(1)) / 2;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float rotation(MotionEvent event) {
        return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }
}
