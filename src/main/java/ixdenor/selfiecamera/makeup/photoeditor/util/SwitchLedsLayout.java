package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Image view that draws its bitmap through another ImageLayout's matrix and takes every touch.
 */
public class SwitchLedsLayout extends ImageLayout {
    public ImageLayout imageLayout;
    public SwitchLedsLayout(Context paramContext)
    {
        super(paramContext,null);
    }

    public SwitchLedsLayout(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }
    public void changeBottomMobile(float f)
    {
        // Only the size of f counts; the bottom edge always moves down. The parent must give
        // RelativeLayout.LayoutParams, or this cast fails.
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        localLayoutParams.topMargin = localLayoutParams.topMargin + (int) Math.abs(f);
        setLayoutParams(localLayoutParams);
    }

    public void changeLeftMobile(float f)
    {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        localLayoutParams.leftMargin = localLayoutParams.leftMargin - (int) Math.abs(f);
        setLayoutParams(localLayoutParams);
    }

    public void changeRightMobile(float f)
    {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        localLayoutParams.leftMargin = localLayoutParams.leftMargin + (int) Math.abs(f);
        setLayoutParams(localLayoutParams);
    }

    public void changeTopMobile(float f)
    {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        localLayoutParams.topMargin = localLayoutParams.topMargin - (int) Math.abs(f);
        setLayoutParams(localLayoutParams);
    }

    public ImageLayout getImageLayout() {
        return this.imageLayout;
    }

    public void onDraw(Canvas paramCanvas)
    {
        Bitmap localBitmap = getmBitmap();
        if ((localBitmap == null) || (localBitmap.isRecycled()) || (paramCanvas == null)) {
            return;
        }
        // imageLayout must be set before a live bitmap is drawn, else this throws; using its
        // matrix keeps both images aligned.
        paramCanvas.drawBitmap(localBitmap, this.imageLayout.getImageMatrix(), null);
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        // Returning true consumes all touches, so views below never receive them.
        return true;
    }

    public void setImageLayout(ImageLayout paramImageLayout)
    {
        this.imageLayout = paramImageLayout;
    }
}
