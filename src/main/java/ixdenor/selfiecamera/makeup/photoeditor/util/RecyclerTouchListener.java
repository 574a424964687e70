/*
 * Turns touches on a RecyclerView into item click and long-click callbacks that carry the adapter
 * position. A GestureDetector tells a tap from a long press. The listener only observes events and
 * never intercepts them, so scrolling and child views keep working.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public GestureDetector gestureDetector;
    public ClickListener clickListener;

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Returning true makes the detector report a tap's up event, which
            // onInterceptTouchEvent turns into onClick.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    // The position is NO_POSITION when no view holder is found for the child.
                    clickListener.onLongClick(child, holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION);
                }
            }
        });
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector sees only events that land on a child, and only when a listener is set.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
            clickListener.onClick(child, holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION);
        }
        // Always false, so the RecyclerView and its children still receive the whole gesture.
        return false;
    }

    @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

}
