/*
 * Square image view that paints a border along its edges while selected. The border color and
 * thickness are read from resources at construction, and a change of selection triggers a redraw.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ixdenor.selfiecamera.makeup.photoeditor.R;

public class PickerImageView extends AppCompatImageView {

    public boolean isSelected;
    public Paint paintBorder;
    public int borderSize = 1;

    private void init() {
        paintBorder = new Paint();
        paintBorder.setAntiAlias(true);
        paintBorder.setColor(getResources().getColor(R.color.picker_color));
        // Replaces the default of 1 pixel with the dimension resource.
        borderSize = getResources().getDimensionPixelSize(R.dimen.picker_border_size);
    }


    public PickerImageView(Context context) {
        super(context);
        init();
    }

    public PickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Four filled strips, each borderSize thick, along the left, right, top and bottom edges,
     * drawn inside the view's bounds.
     */
    public void drawSelected(Canvas canvas) {
        if (isSelected) {
            canvas.drawRect(0, 0, borderSize, getHeight(), paintBorder);
            canvas.drawRect(getWidth() - borderSize, 0, getWidth(), getHeight(), paintBorder);
            canvas.drawRect(0, 0, getWidth(), borderSize, paintBorder);
            canvas.drawRect(0, getHeight() - borderSize, getWidth(), getHeight(), paintBorder);
        }
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    /**
     * Overrides View.setSelected without calling super, so only this class's flag changes. It
     * invalidates only when the value actually changes.
     */
    public void setSelected(final boolean isSelected) {
        if (isSelected != this.isSelected) {
            this.isSelected = isSelected;
            invalidate();
        }
    }

    /**
     * The border is drawn after super.onDraw so it lies on top of the image.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSelected(canvas);
    }

    /**
     * Forces the height to equal the measured width; for example, a width of 200 px gives 200 ×
     * 200.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        setMeasuredDimension(w, w);
    }

}
