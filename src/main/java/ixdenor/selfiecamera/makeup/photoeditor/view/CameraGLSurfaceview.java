/*
 * Feeds every touch to one GestureDetector and forwards the recognised gestures to whichever
 * listeners are set at that moment; a null listener means that gesture is ignored. Swipes are
 * judged from the start and end points of a fling and need more than MIN_SWIPE pixels along the
 * axis that is tested.
 */
package ixdenor.selfiecamera.makeup.photoeditor.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The camera preview surface. Its gestures go to the listeners: a touch down, a double tap, a
 * long press, and a swipe, horizontal (finger moving left or right) or vertical (up is "left").
 */
public class CameraGLSurfaceview extends GLSurfaceView {

    public interface LongPressListener {
        void onLongPress();
    }

    public interface OnDownListener {
        void onDown();
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    public interface OnScrollHorizontalListener {
        void onScrollHorizontalLeft();

        void onScrollHorizontalRight();
    }

    public interface OnScrollVerticalListener {
        void onScrollVerticalLeft();

        void onScrollVerticalRight();
    }

    /**
     * Minimum travel in pixels, along the axis being tested, for a fling to count as a swipe.
     */
    public static final int MIN_SWIPE = 50;

    public LongPressListener longPressListener;
    public OnDownListener onDownListener;
    public OnDoubleClickListener onDoubleClickListener;
    public OnScrollHorizontalListener onScrollHorizontalListener;
    public OnScrollVerticalListener onScrollVerticalListener;
    public final GestureDetector gestureDetector;

    public CameraGLSurfaceview(Context context) {
        this(context, null);
    }

    public CameraGLSurfaceview(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (onDownListener != null) onDownListener.onDown();
                // Must return true: if the down is declined, the view gets no further events in
                // that gesture, so double taps and flings would never be reported.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleClickListener != null) onDoubleClickListener.onDoubleClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener != null) longPressListener.onLongPress();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The detector may lack the starting event, and then no direction can be measured.
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Horizontal wins ties: dx = -120, dy = 40 calls onScrollHorizontalLeft. If no
                // horizontal listener is set, the same fling drops to the vertical test, so dx =
                // 120, dy = 60 then reports onScrollVerticalRight.
                if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > MIN_SWIPE && onScrollHorizontalListener != null) {
                    if (dx < 0) onScrollHorizontalListener.onScrollHorizontalLeft();
                    else onScrollHorizontalListener.onScrollHorizontalRight();
                } else if (Math.abs(dy) > MIN_SWIPE && onScrollVerticalListener != null) {
                    // Screen y grows downward, so a finger moving up gives dy < 0.
                    if (dy < 0) onScrollVerticalListener.onScrollVerticalLeft();
                    else onScrollVerticalListener.onScrollVerticalRight();
                }
                // Flings count as consumed even when they are too short or no listener matched.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Replaces GLSurfaceView's own touch handling; the result tells the system whether to keep
        // sending this gesture's events.
        return gestureDetector.onTouchEvent(event);
    }

    public void setLongPressListener(LongPressListener listener) {
        longPressListener = listener;
    }

    public void setOnDownListener(OnDownListener listener) {
        onDownListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        onDoubleClickListener = listener;
    }

    public void setOnScrollHorizontalListener(OnScrollHorizontalListener listener) {
        onScrollHorizontalListener = listener;
    }

    public void setOnScrollVerticalListener(OnScrollVerticalListener listener) {
        onScrollVerticalListener = listener;
    }
}
