/*
 * Draws one collage cell's bitmap clipped to a rounded rectangle, once into an output canvas at
 * export size and once into the cell's own view. Both paths use the same layer trick: paint the
 * rounded shape into an offscreen layer, draw the bitmap with SRC_IN so it keeps only the pixels
 * the shape covered, then restore the layer onto the canvas. The corner radius comes from
 * roundSize times roundScale, so it stays zero input until setRoundScale is called with a nonzero
 * value.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;

public class RoundRectDrawExecutor implements LayoutDrawInterface {

    /**
     * The cell whose rectangle, drawable, bitmap and matrices both draw methods read; it is set
     * once by the constructor.
     */
    public ImageLayout imageLayout;
    /**
     * Multiplier on roundSize; 0 by default, which makes the radius input 0 until a caller sets
     * it.
     */
    public float roundScale = 0;
    public float roundSize = CollageConfig.LayoutSize;
    /**
     * Reused by both draw methods and overwritten at the start of each draw, so it holds no state
     * between calls.
     */
    public RectF drawRect;

    public RoundRectDrawExecutor(ImageLayout layout) {
        imageLayout = layout;
        drawRect = new RectF();
    }

    @Override
    public void drawInBitmap(Canvas canvas, int scrWidth, int scrHeight, int outWidth, int outHeight) {
        RectF srcRefer = new RectF();
        imageLayout.getShowLocationRect(srcRefer);
        CollageConfig config = CollageConfig.getSingleton();
        // The cell's screen rectangle is mapped edge by edge into output coordinates, x edges with
        // the widths and y edges with the heights.
        RectF outRefer = new RectF(CollageConfig.screen2out(srcRefer.left, scrWidth, outWidth),
                CollageConfig.screen2out(srcRefer.top, scrHeight, outHeight),
                CollageConfig.screen2out(srcRefer.right, scrWidth, outWidth),
                CollageConfig.screen2out(srcRefer.bottom, scrHeight, outHeight)
        );
        // A missing drawable or a null or recycled bitmap ends the draw before any layer is saved,
        // so the canvas is left untouched.
        FastBitmapDrawable drawable = (FastBitmapDrawable) imageLayout.getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap sourceBit = drawable.getBitmap();
        if (sourceBit == null || sourceBit.isRecycled()) {
            return;
        }

        Matrix srcMatrix = imageLayout.getImageViewMatrix();
        // Copying the view matrix lets the translate and scale below change only this draw, not
        // the cell's own matrix.
        Matrix drawMatrix = new Matrix();
        drawMatrix.set(srcMatrix);


        // The blue color only supplies coverage: under SRC_IN the bitmap's colors are kept
        // wherever this shape has alpha.
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        // The layer spans the whole canvas so the shape and the SRC_IN bitmap blend only with each
        // other, not with earlier cells already on the canvas.
        int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        drawRect.set(outRefer);
        float roundLen = config.layout2screen(roundSize * roundScale,
                Math.max(canvas.getWidth(), canvas.getHeight()));
        //先画一个矩形
        canvas.drawRoundRect(drawRect, roundLen, roundLen, paint);
        //设置混合模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Translation is applied before scaling, so the offset is scaled too; with scrWidth 1080
        // and outWidth 2160 the scale is 0.5 and a left of 100 lands at 50.
        float scale = scrWidth / (float) (outWidth);
        drawMatrix.postTranslate(srcRefer.left, srcRefer.top);
        drawMatrix.postScale(scale, scale);

        //再画这张图
        canvas.drawBitmap(sourceBit, drawMatrix, paint);
        // Restoring composites the clipped bitmap onto the canvas beneath.
        canvas.restoreToCount(layerId);
    }


    /**
     * Same clipping as drawInBitmap's output path. Both overlays are drawn after the layer is
     * restored, so they cover the whole canvas, not only the rounded shape.
     */
    @Override
    public void drawInView(Canvas canvas) {
        //确定边界
        int layer = canvas.saveLayer(0, 0, imageLayout.getWidth(), imageLayout.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint();
        //先画一个矩形
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // In view space the shape covers the cell from 0,0 to its width and height.
        drawRect.set(0, 0, imageLayout.getWidth(), imageLayout.getHeight());
        // Uses the one-argument layout2screen, while the export path passes the larger canvas side
        // as well.
        float roundLen = CollageConfig.getSingleton().layout2screen(roundSize * roundScale);
        canvas.drawRoundRect(drawRect, roundLen, roundLen, paint);
        //设置混合模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //再画这张图
        Bitmap bitmap = imageLayout.getmBitmap();
        // Without a live bitmap the layer still holds the white rounded shape, and that shape
        // alone is composited.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, imageLayout.getImageMatrix(), paint);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
        // The translucent black overlay and the mask color can both apply; the mask color is drawn
        // last, on top.
        if (imageLayout.isAvoid()) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        if (imageLayout.isMaskColor()) {
            canvas.drawColor(imageLayout.getMaskColor());
        }
    }

    public float getRoundScale() {
        return roundScale;
    }

    public float getRoundSize() {
        return roundSize;
    }

    /**
     * Only stores the value; nothing is redrawn until the caller triggers a new draw.
     */
    public void setRoundScale(float roundScale) {
        this.roundScale = roundScale;
    }

    public void setRoundSize(float roundSize) {
        this.roundSize = roundSize;
    }
}
