/*
 * An image view that after normal measuring sets its height to its measured width, so it always
 * lays out as a square. For example, a grid column 240 pixels wide gives a 240 by 240 cell,
 * whatever the image's own aspect ratio.
 */
package ixdenor.selfiecamera.makeup.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Widget_GallerySquareImageView extends AppCompatImageView {

    public Widget_GallerySquareImageView(Context context) {
        super(context);
    }

    public Widget_GallerySquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Widget_GallerySquareImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
