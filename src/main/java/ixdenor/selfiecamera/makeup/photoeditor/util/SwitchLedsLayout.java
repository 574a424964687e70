/*
 * Draws the bitmap from getmBitmap through the image matrix of a second ImageLayout, so it shows
 * that layout's current pan and zoom rather than its own. The change*Mobile methods move the whole
 * view by editing its RelativeLayout margins. Each one uses only the size of the offset and takes
 * the direction from the method. Every touch is consumed here, so gestures must be handled
 * elsewhere. setImageLayout has to be called before any draw that has a live bitmap, because
 * onDraw reads the matrix from that layout.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SwitchLedsLayout extends ImageLayout {
    public ImageLayout imageLayout;
    public SwitchLedsLayout(Context context)
    {
        super(context,null);
    }

    public SwitchLedsLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Only the attribute constructor sets FIT_XY; the one-argument constructor leaves the
        // scale type unchanged.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }
    public void changeBottomMobile(float offset)
    {
        // Only the size of offset counts; the bottom edge always moves down. The parent must give
        // RelativeLayout.LayoutParams, or this cast fails.
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        localLayoutParams.topMargin = localLayoutParams.topMargin + (int) Math.abs(offset);
        setLayoutParams(localLayoutParams);
    }

    /**
     * Moves the view left by the size of offset. An offset of -5.7 or 5.7 both lower leftMargin by
     * 5, because the int cast truncates.
     */
    public void changeLeftMobile(float offset)
    {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        localLayoutParams.leftMargin = localLayoutParams.leftMargin - (int) Math.abs(offset);
        setLayoutParams(localLayoutParams);
    }

    public void changeRightMobile(float offset)
    {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        localLayoutParams.leftMargin = localLayoutParams.leftMargin + (int) Math.abs(offset);
        setLayoutParams(localLayoutParams);
    }

    public void changeTopMobile(float offset)
    {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        localLayoutParams.topMargin = localLayoutParams.topMargin - (int) Math.abs(offset);
        setLayoutParams(localLayoutParams);
    }

    public ImageLayout getImageLayout() {
        return this.imageLayout;
    }

    public void onDraw(Canvas canvas)
    {
        Bitmap bitmap = getmBitmap();
        if ((bitmap == null) || (bitmap.isRecycled()) || (canvas == null)) {
            return;
        }
        // Drawing uses imageLayout's matrix instead of this view's, so the two views stay aligned.
        canvas.drawBitmap(bitmap, this.imageLayout.getImageMatrix(), null);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        return true;
    }

    public void setImageLayout(ImageLayout imageLayout)
    {
        this.imageLayout = imageLayout;
    }
}
