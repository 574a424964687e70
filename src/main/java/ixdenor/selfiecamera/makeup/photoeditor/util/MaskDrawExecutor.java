/*
 * Draws an ImageLayout's bitmap clipped to the shape of a mask bitmap. drawInView draws it on
 * screen in cell-local coordinates, and drawInBitmap draws it into an output bitmap, moved and
 * scaled from screen size to output size. Both paths go through drawMasked, and isContainImage
 * tests touches against the same mask.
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

import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;

/**
 * Draws a layout's image through a mask bitmap stretched over the cell: the image shows only where
 * the mask is opaque, and only there does a touch hit the cell.
 */
public class MaskDrawExecutor implements LayoutDrawInterface {

    public ImageLayout imageLayout;
    public Bitmap mask;

    public MaskDrawExecutor(ImageLayout layout, Bitmap mask) {
        this.imageLayout = layout;
        this.mask = mask;
    }

    /**
     * x and y are relative to the cell's top-left corner.
     */
    public boolean isContainImage(float x, float y) {
        RectF rect = new RectF();
        imageLayout.getLocationRect(rect);
        // Maps the point proportionally onto the mask: a 200-pixel-wide cell over a 100-pixel mask
        // turns x = 150 into column 75.
        int maskX = (int) (x * mask.getWidth() / rect.width());
        int maskY = (int) (y * mask.getHeight() / rect.height());
        if (maskX < 0 || maskY < 0 || maskX >= mask.getWidth() || maskY >= mask.getHeight()) {
            return false;
        }
        // Only a fully transparent mask pixel counts as a miss; any partial alpha is a hit.
        return Color.alpha(mask.getPixel(maskX, maskY)) != 0;
    }

    @Override
    public void drawInBitmap(Canvas canvas, int width, int height, int outWidth, int outHeight) {
        RectF srcRefer = new RectF();
        imageLayout.getShowLocationRect(srcRefer);
        Bitmap bitmap = imageLayout.getmBitmap();
        // A missing or recycled bitmap draws nothing instead of failing.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF outRefer = new RectF(CollageConfig.screen2out(srcRefer.left, width, outWidth),
                CollageConfig.screen2out(srcRefer.top, height, outHeight),
                CollageConfig.screen2out(srcRefer.right, width, outWidth),
                CollageConfig.screen2out(srcRefer.bottom, height, outHeight));
        Matrix drawMatrix = new Matrix(imageLayout.getImageViewMatrix());
        // For width 1080 and outWidth 2160 the scale is 0.5; it is applied after the move to the
        // cell's screen corner.
        float scale = width / (float) outWidth;
        drawMatrix.postTranslate(srcRefer.left, srcRefer.top);
        drawMatrix.postScale(scale, scale);
        drawMasked(canvas, outRefer, bitmap, drawMatrix);
    }

    @Override
    public void drawInView(Canvas canvas) {
        Bitmap bitmap = imageLayout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            drawMasked(canvas, new RectF(0, 0, imageLayout.getWidth(), imageLayout.getHeight()), bitmap, imageLayout.getImageMatrix());
        }
        // Both tints come after the masked image and fill the whole canvas, not only the mask's
        // shape; #99000000 is black at alpha 153 of 255.
        if (imageLayout.isAvoid()) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        if (imageLayout.isMaskColor()) {
            canvas.drawColor(imageLayout.getMaskColor());
        }
    }

    /**
     * The mask goes into an offscreen layer first; SRC_IN then keeps the image only under it.
     */
    private void drawMasked(Canvas canvas, RectF maskRect, Bitmap bitmap, Matrix matrix) {
        // Without this layer, SRC_IN would take whatever is already on the canvas as its
        // destination instead of the mask alone.
        int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mask, null, maskRect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restoreToCount(layer);
    }
}
