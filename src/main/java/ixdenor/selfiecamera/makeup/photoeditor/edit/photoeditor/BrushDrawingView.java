/*
 * Records touch strokes in view coordinates and redraws the whole list on each draw, inside one
 * offscreen layer. newStroke reads the current mode, colour, sizes and magic model when a finger
 * goes down, so later changes affect only new strokes. Finished strokes go to the list and feed
 * undo and redo, and each change is reported to the optional listener. getDrawBitmap replays the
 * same drawing onto a copy of the photo, mapped to its pixels.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The brush layer over the photo. While drawing mode is on, touches draw strokes: a colour line
 * (mode 1), a blurred colour line (mode 2), magic-brush pictures stamped along the finger
 * (mode 3), or the eraser, which clears strokes. Strokes can be undone and redone, and
 * getDrawBitmap flattens them onto the photo.
 */
public class BrushDrawingView extends View {

    public static final int MODE_COLOR = 1;
    public static final int MODE_BLUR = 2;
    public static final int MODE_MAGIC = 3;

    /**
     * A stroke is either a path drawn with a paint, or, when drawBitmapModel is set, a series of
     * pictures stamped with size as their side length.
     */
    public static class Stroke {
        public Path path = new Path();
        public Paint paint;
        /** Magic brush: x, y and picture index of each stamp. */
        public List<float[]> stamps = new ArrayList<>();
        public DrawBitmapModel drawBitmapModel;
        public float size;
    }

    /**
     * List order is drawing order. An eraser stroke clears only the strokes before it, and undo
     * removes from the end.
     */
    public List<Stroke> strokes = new ArrayList<>();
    /**
     * Strokes taken off by undo wait here; finishing any new stroke empties the stack.
     */
    public Stack<Stroke> redoStrokes = new Stack<>();
    public Stroke currentStroke;
    public boolean brushDrawMode;
    public boolean eraserMode;
    public int brushMode = MODE_COLOR;
    /**
     * Both sizes are in view pixels. getDrawBitmap scales them along with the strokes.
     */
    public float brushSize = 30;
    public float eraserSize = 50;
    public int brushColor = Color.WHITE;
    public DrawBitmapModel drawBitmapModel;
    public OnPhotoEditorListener onPhotoEditorListener;
    private float lastX, lastY;

    public BrushDrawingView(Context context) {
        this(context, null);
    }

    public BrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushDrawingMode(boolean brushDrawMode) {
        this.brushDrawMode = brushDrawMode;
    }

    /** Choosing a brush mode leaves the eraser. */
    public void setBrushMode(int brushMode) {
        // Choosing a mode, including the current one, turns the eraser off.
        this.brushMode = brushMode;
        this.eraserMode = false;
    }

    public void brushEraser() {
        eraserMode = true;
    }

    /**
     * The return value is whether strokes remain after the call, not whether one was undone; it is
     * false once the last stroke is gone.
     */
    public boolean undo() {
        if (!strokes.isEmpty()) {
            redoStrokes.push(strokes.remove(strokes.size() - 1));
            invalidate();
            if (onPhotoEditorListener != null) {
                onPhotoEditorListener.onRemoveViewListener(ViewType.BRUSH_DRAWING, strokes.size());
            }
        }
        return !strokes.isEmpty();
    }

    /**
     * The return value is whether more strokes are left to redo.
     */
    public boolean redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.pop());
            invalidate();
            if (onPhotoEditorListener != null) {
                onPhotoEditorListener.onAddViewListener(ViewType.BRUSH_DRAWING, strokes.size());
            }
        }
        return !redoStrokes.isEmpty();
    }

    /**
     * Empties both the drawn and the redo strokes, and drops any stroke still in progress.
     */
    public void clearAll() {
        strokes.clear();
        redoStrokes.clear();
        currentStroke = null;
        invalidate();
        if (onPhotoEditorListener != null) {
            onPhotoEditorListener.onRemoveViewListener(0);
        }
    }

    private Stroke newStroke() {
        Stroke stroke = new Stroke();
        // The magic mode needs a model; without one, a magic-mode stroke falls back to a colour
        // line.
        if (!eraserMode && brushMode == MODE_MAGIC && drawBitmapModel != null) {
            stroke.drawBitmapModel = drawBitmapModel;
            stroke.size = brushSize;
            return stroke;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (eraserMode) {
            paint.setStrokeWidth(eraserSize);
            // CLEAR removes pixels in the layer it draws into, which is the strokes' layer in
            // drawStrokes.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(brushSize);
            paint.setColor(brushColor);
            if (brushMode == MODE_BLUR) {
                // The blur radius is half the brush width, at least 1: a 30-pixel brush gets 15,
                // and a 1-pixel brush gets 1 instead of 0.5.
                paint.setMaskFilter(new BlurMaskFilter(Math.max(1, brushSize / 2), BlurMaskFilter.Blur.NORMAL));
            }
        }
        stroke.paint = paint;
        return stroke;
    }

    private void addStamp(float x, float y) {
        // The third value is the stamp's position in the stroke, so stamp n asks the model for
        // picture n.
        currentStroke.stamps.add(new float[]{x, y, currentStroke.stamps.size()});
        lastX = x;
        lastY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!brushDrawMode) {
            // Returning false lets touches go on to views underneath while drawing mode is off.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = newStroke();
                if (currentStroke.drawBitmapModel != null) {
                    addStamp(x, y);
                } else {
                    currentStroke.path.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                }
                if (onPhotoEditorListener != null) {
                    onPhotoEditorListener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke == null) {
                    break;
                }
                if (currentStroke.drawBitmapModel != null) {
                    // A stamp each brush size along the finger.
                    if (Math.hypot(x - lastX, y - lastY) >= currentStroke.size) {
                        addStamp(x, y);
                    }
                } else {
                    // The curve uses the previous touch as its control point and ends halfway to
                    // the new one, which rounds the corners. From (10, 10) to (20, 30), it ends at
                    // (15, 20).
                    currentStroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke == null) {
                    break;
                }
                if (currentStroke.drawBitmapModel == null) {
                    // The curve stops at a midpoint, so this line finishes it at the lift point.
                    currentStroke.path.lineTo(x, y);
                }
                // Only finished strokes join the undo list. A new stroke makes the old redo
                // history impossible to replay in order, so the redo stack is emptied.
                strokes.add(currentStroke);
                redoStrokes.clear();
                currentStroke = null;
                if (onPhotoEditorListener != null) {
                    onPhotoEditorListener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
                    onPhotoEditorListener.onAddViewListener(ViewType.BRUSH_DRAWING, strokes.size());
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas);
    }

    /** In a layer of its own, so the eraser clears strokes only. */
    private void drawStrokes(Canvas canvas) {
        int save = canvas.saveLayer(null, null);
        for (Stroke stroke : strokes) {
            drawStroke(canvas, stroke);
        }
        if (currentStroke != null) {
            drawStroke(canvas, currentStroke);
        }
        // Restoring the layer draws it onto the canvas, with erased areas left transparent.
        canvas.restoreToCount(save);
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        if (stroke.drawBitmapModel == null) {
            canvas.drawPath(stroke.path, stroke.paint);
            return;
        }
        // Each stamp fills a square of the stroke's size centred on its touch point.
        float half = stroke.size / 2;
        for (float[] stamp : stroke.stamps) {
            Bitmap bitmap = stroke.drawBitmapModel.getBitmapByIndex(getContext(), (int) stamp[2]);
            canvas.drawBitmap(bitmap, null, new RectF(stamp[0] - half, stamp[1] - half, stamp[0] + half, stamp[1] + half), null);
        }
    }

    /** A copy of base with the strokes drawn where they lie over it on screen. */
    public Bitmap getDrawBitmap(Bitmap base) {
        // If the view has not been laid out yet, the result is a plain copy with no strokes.
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        if (getWidth() > 0 && getHeight() > 0) {
            Canvas canvas = new Canvas(result);
            // The strokes are in view coordinates, so the canvas is mapped to image pixels first,
            // which scales their widths as well.
            canvas.concat(getViewToImageMatrix(base, getWidth(), getHeight()));
            drawStrokes(canvas);
        }
        return result;
    }

    /**
     * Maps view coordinates to the pixels of an image shown fitted and centred in a view of
     * width x height.
     */
    public static Matrix getViewToImageMatrix(Bitmap image, int width, int height) {
        // The fitted scale and offsets, for example an image of 2000x1000 in a 1000x1500 view,
        // give scale 0.5, left 0 and top 500. The view point (500, 750) then maps to image pixel
        // (1000, 500).
        float scale = Math.min(width / (float) image.getWidth(), height / (float) image.getHeight());
        float left = (width - image.getWidth() * scale) / 2;
        float top = (height - image.getHeight() * scale) / 2;
        Matrix matrix = new Matrix();
        // Both rectangles have the image's aspect ratio, so FILL scales each axis by the same
        // amount.
        matrix.setRectToRect(new RectF(left, top, left + image.getWidth() * scale, top + image.getHeight() * scale),
                new RectF(0, 0, image.getWidth(), image.getHeight()), Matrix.ScaleToFit.FILL);
        return matrix;
    }
}
