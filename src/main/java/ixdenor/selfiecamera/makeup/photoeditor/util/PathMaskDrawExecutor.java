/*
 * Clips a layout's image to its outline. It paints the outline as an opaque mask into an offscreen
 * layer, then draws the bitmap over it with SRC_IN, so only pixels inside the outline remain when
 * the layer is merged back. drawInBitmap rebuilds the outline in output coordinates for a
 * line-path or shape-path layout. drawInView uses the path given to the constructor or setPath,
 * then may add a dark overlay or the layout's mask color. The wrapped layout supplies the bitmap,
 * matrices and flags, and the path field is read on every view draw.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;

public class PathMaskDrawExecutor implements LayoutDrawInterface {

    /**
     * Layout whose image, matrices and geometry are drawn; set by either constructor.
     */
    public ImageLayout imageLayout;
    /**
     * Outline used only by drawInView. When null, the layer gets no mask, so the image is not
     * shown, and the darkening falls back to the whole view.
     */
    public Path path;


    public PathMaskDrawExecutor(ImageLayout layout) {
        this.imageLayout = layout;
    }

    public PathMaskDrawExecutor(ImageLayout layout, Path path) {
        this.imageLayout = layout;
        this.path = path;
    }

    /**
     * Renders into an output canvas whose scale differs from the screen; width and outWidth drive
     * the coordinate conversions. Other layout types, a missing drawable, or a null or recycled
     * bitmap draw nothing. Those returns all happen before saveLayer, so no layer is left
     * unrestored.
     */
    @Override
    public void drawInBitmap(Canvas canvas, int width, int height, int outWidth, int outHeight) {

        if (imageLayout instanceof LinePathImageLayout) {
            LinePathImageLayout layout = (LinePathImageLayout) imageLayout;
            RectF rect = new RectF();
            layout.getShowLocationRect(rect);
            CollageConfig.getSingleton();

            FastBitmapDrawable drawable = (FastBitmapDrawable) layout.getDrawable();

            if (drawable == null) {
                return;
            }
            final Bitmap bitmap = drawable.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            Matrix imageViewMatrix = layout.getImageViewMatrix();
            // Works on a copy, so the translate and scale below do not change the layout's own
            // matrix.
            Matrix mMatrix = new Matrix();
            mMatrix.set(imageViewMatrix);

            Paint maskPaint = new Paint();
            // Only alpha matters for the mask: with SRC_IN the bitmap keeps its own colors
            // wherever this fill is opaque, so the blue never shows.
            maskPaint.setColor(0xFF0000FF);
            maskPaint.setStyle(Paint.Style.FILL);

            // The offscreen layer starts transparent. The mask and bitmap combine inside it, and
            // restoreToCount merges the result onto the canvas.
            int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

            Path path = new Path();
            // A nonzero round value builds a curved outline from the bezier list; otherwise a
            // straight polygon is built from the vertices. An empty list leaves an empty path, so
            // the bitmap is drawn nowhere.
            if (layout.getLayoutRound() != 0) {
                List<PointF> bezierPointList = layout.getBezierPointList();
                if (bezierPointList.size() > 0) {
                    boolean firstPoint = true;
                    // Each step reads three points: one anchor reached by a line, then a control
                    // point and an end point for a quadratic curve. The list size must therefore
                    // be a multiple of three, or the reads at i + 1 and i + 2 run past the end.
                    for (int i = 0; i < bezierPointList.size(); i += 3) {
                        float x = CollageConfig.screen2out(bezierPointList.get(i).x, width, outWidth);
                        float y = CollageConfig.screen2out(bezierPointList.get(i).y, width, outWidth);

                        if (firstPoint) {
                            firstPoint = false;
                            path.moveTo(x, y);
                        }
                        path.lineTo(x, y);
                        float c1x = CollageConfig.screen2out(bezierPointList.get(i + 1).x, width, outWidth);
                        float c1y = CollageConfig.screen2out(bezierPointList.get(i + 1).y, width, outWidth);
                        float c2x = CollageConfig.screen2out(bezierPointList.get(i + 2).x, width, outWidth);
                        float c2y = CollageConfig.screen2out(bezierPointList.get(i + 2).y, width, outWidth);
                        path.quadTo(c1x, c1y, c2x, c2y);
                    }
                }
            } else {
                List<PointF> vertexPointList = layout.getVertexPointList();

                if (vertexPointList.size() > 0) {
                    boolean firstPoint = true;
                    for (PointF point : vertexPointList) {
                        float x = CollageConfig.screen2out(point.x, width, outWidth);
                        float y = CollageConfig.screen2out(point.y, width, outWidth);
                        if (firstPoint) {
                            firstPoint = false;
                            path.moveTo(x, y);
                        }

                        path.lineTo(x, y);
                    }
                }
            }
            // Closing joins the last point back to the first so the fill covers the enclosed area.
            path.close();
            canvas.drawPath(path, maskPaint);


            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));   //关键代码，使用图层的交集；

            // Ratio of width to outWidth; for example, width 1080 and outWidth 540 give 2.
            float outScale = width / (float) outWidth;
            // Translate comes before scale, so the layout's offset is scaled together with the
            // image; swapping the two would leave the offset unscaled.
            mMatrix.postTranslate(rect.left, rect.top);
            mMatrix.postScale(outScale, outScale);
            canvas.drawBitmap(bitmap, mMatrix, maskPaint);
            canvas.restoreToCount(layer);
        }else if (imageLayout instanceof ShapePathImageLayout){
            ShapePathImageLayout layout = (ShapePathImageLayout) imageLayout;
            RectF rect = new RectF();
            layout.getShowLocationRect(rect);
            CollageConfig.getSingleton();
            FastBitmapDrawable drawable = (FastBitmapDrawable) layout.getDrawable();
            if (drawable == null) {
                return;
            }
            final Bitmap bitmap = drawable.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            Matrix imageViewMatrix = layout.getImageViewMatrix();
            Matrix mMatrix = new Matrix();
            mMatrix.set(imageViewMatrix);
            Paint maskPaint = new Paint();
            maskPaint.setColor(0xFF0000FF);
            maskPaint.setStyle(Paint.Style.FILL);

            int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

            Path drawPath = layout.getDrawPath();
            // Copied so the transform below does not alter the layout's stored path.
            Path path = new Path(drawPath);
            // The path is scaled by this factor and then moved to the layout's position via
            // screen2out. The horizontal offset uses width and outWidth; the vertical one uses
            // height and outHeight.
            float s = width / (float) outWidth;
            Matrix matrix = new Matrix();
            matrix.setScale(s, s);
            RectF showRect = new RectF();
            layout.getShowLocationRect(showRect);
            matrix.postTranslate(CollageConfig.screen2out(showRect.left,width,outWidth), CollageConfig.screen2out(showRect.top,height, outHeight));
            path.transform(matrix);
            path.close();
            canvas.drawPath(path, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));   //关键代码，使用图层的交集；
            // As in the line branch: offset first, then scale, with the same factor s used for the
            // path.
            mMatrix.postTranslate(rect.left, rect.top);
            mMatrix.postScale(s, s);
            canvas.drawBitmap(bitmap, mMatrix, maskPaint);
            canvas.restoreToCount(layer);
        }
    }

    /**
     * Draws the mask and the clipped bitmap in a layer sized to the layout. After the layer is
     * restored, it adds the optional overlays, which are therefore not masked by SRC_IN.
     */
    @Override
    public void drawInView(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, imageLayout.getWidth(), imageLayout.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // Turns on anti-aliasing and bitmap filtering for later draws on this canvas, smoothing
        // mask edges and the scaled bitmap.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint maskPaint = new Paint();
        // Opaque white fill; as in drawInBitmap, only its alpha shapes the mask.
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setStrokeWidth(100);
        maskPaint.setAntiAlias(true);
        if (this.path != null)
            canvas.drawPath(this.path, maskPaint);

        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));   //关键代码，使用图层的交集；
        // Drawn with getImageMatrix, not the getImageViewMatrix used by drawInBitmap. If the
        // bitmap is null or recycled it is skipped, and the white mask stays visible on its own.
        Bitmap bitmap = imageLayout.getmBitmap();

        if (bitmap != null && !bitmap.isRecycled())
            canvas.drawBitmap(bitmap, imageLayout.getImageMatrix(), maskPaint);

        maskPaint.setXfermode(null);
        canvas.restoreToCount(layer);

        if (imageLayout.isAvoid()) {

            // Either path layout darkens only its path, and only when a path is set; otherwise the
            // whole view is darkened.
            if ((imageLayout instanceof LinePathImageLayout || imageLayout instanceof ShapePathImageLayout) && this.path != null) {
                Paint handleMaskPaint = new Paint();
                handleMaskPaint.setStyle(Paint.Style.FILL);
                // Semi-transparent black drawn after the restore, so it sits over the clipped
                // image.
                handleMaskPaint.setColor(Color.parseColor("#99000000"));
                    canvas.drawPath(this.path, handleMaskPaint);
            } else {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
        }

        // The tint is applied last, over the whole canvas and any darkening, using the layout's
        // own color.
        if (imageLayout.isMaskColor()) {
            canvas.drawColor(imageLayout.getMaskColor());
        }

    }


    /**
     * Stores the reference itself, so later changes to the caller's Path appear on the next draw.
     */
    public void setPath(Path path) {
        this.path = path;
    }
}
