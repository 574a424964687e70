/*
 * Paints a filled triangle over the top-right half of the view, cut by the diagonal from top-left
 * to bottom-right. When a live bitmap is set, it also draws that bitmap scaled into a square
 * inside the triangle. drawInCanvas takes the size as arguments so it can paint any canvas, and
 * onDraw passes the view's own size.
 */
package ixdenor.selfiecamera.makeup.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class WatermarkView extends View {

    public Bitmap shapeBitmap;
    public float shapeCentreLocation = 0.72f;
    public float shapeSizeScale = 0.38f;

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawInCanvas(Canvas canvas, int width, int height) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(width, 0.0f);
        path.lineTo(width, height);
        path.close();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        if (this.shapeBitmap != null && !this.shapeBitmap.isRecycled()) {
            // Example: width and height 1000 give a side of 380, dx 720-190=530 and dy 280-190=90,
            // so the target is (530,90)-(910,470).
            float scale = width * this.shapeSizeScale;
            float dx = (width * this.shapeCentreLocation) - (scale / 2.0f);
            float dy = ((1.0f - this.shapeCentreLocation) * height) - (scale / 2.0f);
            canvas.drawBitmap(this.shapeBitmap, new Rect(0, 0, this.shapeBitmap.getWidth(), this.shapeBitmap.getHeight()), new Rect((int) dx, (int) dy, (int) (dx + scale), (int) (dy + scale)), null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawInCanvas(canvas, getWidth(), getHeight());
    }
}
