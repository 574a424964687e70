/*
 * Stamps brush images onto a bitmap borrowed from an ImageView as the user touches and drags, and
 * supports undo. A touch down pushes a new stroke onto historyPointList, and each move appends a
 * BrushPoint to that stroke. Every new point is also queued in drawPointList, and drawInImageView
 * stamps one queued point into screenBitmap and shows the result. Undo reloads the base image from
 * a file path and replays the strokes that remain. setImageView has to come first, because
 * screenBitmap and the layout size are both taken from that image view.
 */
package ixdenor.selfiecamera.makeup.photoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import app.resource.ResourceItem;

import ixdenor.selfiecamera.makeup.photoeditor.model.BrushRes;
import ixdenor.selfiecamera.makeup.photoeditor.util.RandomColor;

public class BrushPenView extends View {

    /**
     * Wrapping it in a Canvas needs a mutable bitmap.
     */
    public Bitmap screenBitmap;
    public ImageView imageView;
    public BrushRes currentBrushRes;
    public List<BrushPoint> drawPointList = new ArrayList<>();
    /**
     * One list per touch-down stroke, newest on top; undo pops whole strokes.
     */
    public Stack<List<BrushPoint>> historyPointList = new Stack<>();

    public BrushPenView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
        Drawable drawable = imageView.getDrawable();
        if ((drawable instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                this.screenBitmap = bitmap;
            }
        }
    }

    /**
     * A null resource clears the brush, after which onTouchEvent ignores touches.
     */
    public void setBrushRes(ResourceItem resourceItem, String str) {
        if (resourceItem != null) {
            this.currentBrushRes = (BrushRes) resourceItem;
            this.currentBrushRes.loadBitmaps(getContext());
            return;
        }
        this.currentBrushRes = null;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted to run later, and it resizes this view to the image view so that touch
        // coordinates cover the same area. imageView must be set by then.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(new FrameLayout.LayoutParams(imageView.getWidth(), imageView.getHeight()));
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.currentBrushRes == null) {
            return false;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // ACTION_UP adds nothing. Returning true keeps the move events coming.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                addHistory(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                addPath(x, y);
                break;
        }
        return true;
    }

    public void addHistory(float x, float y) {
        List<BrushPoint> arrayList = new ArrayList<>();
        BrushPoint brushPoint = new BrushPoint(x, y, this.currentBrushRes);
        arrayList.add(brushPoint);
        this.drawPointList.add(brushPoint);
        this.historyPointList.push(arrayList);
        drawInImageView();
    }

    /**
     * Relies on ACTION_DOWN having pushed a stroke for peek to extend.
     */
    public void addPath(float x, float y) {
        BrushPoint brushPoint = new BrushPoint(x, y, this.currentBrushRes);
        this.drawPointList.add(brushPoint);
        this.historyPointList.peek().add(brushPoint);
        drawInImageView();
    }

    /**
     * Frees both the working bitmap and the brush bitmaps, so no drawing should happen on this
     * view afterwards.
     */
    public void dispose() {
        if (!(this.screenBitmap == null || this.screenBitmap.isRecycled())) {
            this.screenBitmap.recycle();
            this.screenBitmap = null;
        }
        if (this.currentBrushRes != null) {
            this.currentBrushRes.releaseBitmap();
        }
    }

    public void removeHistory(String str) {
        if (!this.historyPointList.isEmpty()) {
            this.historyPointList.pop();
            this.imageView.setImageBitmap(null);
            this.screenBitmap.recycle();
            Bitmap decodeFile = BitmapFactory.decodeFile(str);
            try {
                // A full-colour mutable copy is tried first, and if memory runs out the
                // lower-depth ARGB_4444 copy is made instead.
                this.screenBitmap = decodeFile.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception | OutOfMemoryError e) {
                this.screenBitmap = decodeFile.copy(Bitmap.Config.ARGB_4444, true);
            }
            Canvas canvas = new Canvas(this.screenBitmap);
            float scaleX = ((float) canvas.getWidth()) / getWidth();
            float scaleY = ((float) canvas.getHeight()) / getHeight();
            // A Stack iterates from bottom to top, so strokes replay oldest first and newer
            // strokes land on top, as when drawn live.
            for (List<BrushPoint> stroke : this.historyPointList) {
                for (BrushPoint point : stroke) {
                    drawBrush(canvas, point, scaleX, scaleY);
                }
            }
            this.imageView.setImageBitmap(this.screenBitmap);
            // The copy is a separate bitmap, so the decoded source can be recycled once it is
            // shown.
            decodeFile.recycle();
        }
    }

    /**
     * Discards every stroke and shows the file image again; the second argument is not read.
     */
    public void removeHistory(String str, String str2) {
        if (!this.historyPointList.isEmpty()) {
            this.screenBitmap.recycle();
            this.historyPointList.clear();
            Bitmap decodeFile = BitmapFactory.decodeFile(str);
            try {
                this.screenBitmap = decodeFile.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception | OutOfMemoryError e) {
                this.screenBitmap = decodeFile.copy(Bitmap.Config.ARGB_4444, true);
            }
            this.imageView.setImageBitmap(this.screenBitmap);
            decodeFile.recycle();
        }
    }

    public void drawInImageView() {
        try {
            Canvas canvas = new Canvas(this.screenBitmap);
            Iterator<BrushPoint> it = this.drawPointList.iterator();
            // Touch points are in view pixels. Example: a bitmap 2000 wide under a view 1000 wide
            // gives scaleX 2, so a touch at x 150 stamps at 300.
            float scaleX = ((float) canvas.getWidth()) / getWidth();
            float scaleY = ((float) canvas.getHeight()) / getHeight();
            // Stamps at most one queued point per call and removes it. Each touch event queues one
            // point, so the queue keeps up with the touches.
            if (it.hasNext()) {
                BrushPoint next = it.next();
                drawBrush(canvas, next, scaleX, scaleY);
                it.remove();
            }
            imageView.setImageBitmap(screenBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawBrush(Canvas canvas, BrushPoint brushPoint, float scaleX, float scaleY) {
        brushPoint.brushRes.drawBrushInCanvas(canvas, brushPoint.x * scaleX, brushPoint.y * scaleY, brushPoint.color, brushPoint.imageIndex, brushPoint.rotateDegree, brushPoint.Toright);
    }

    public boolean havePoints() {
        return !this.historyPointList.isEmpty();
    }

    public void setBitmap(Bitmap bitmap) {
        this.screenBitmap = bitmap;
    }

    /**
     * Each random choice is fixed when the point is made, so a replay after undo draws the same
     * colour, image cell, angle and side.
     */
    public class BrushPoint {
        public float x;
        public float y;
        public int color = RandomColor.getRGBColor();
        public int imageIndex;
        public int rotateDegree;
        public int Toright;
        /**
         * The brush the point was drawn with, so an undo replays it with that brush.
         */
        public BrushRes brushRes;

        public BrushPoint(float x, float y, BrushRes brushRes) {
            this.x = x;
            this.y = y;
            this.brushRes = brushRes;
            Random random = new Random();
            // Picks one cell of the brush image grid, from 0 up to rows times columns minus one.
            this.imageIndex = random.nextInt(brushRes.getRowsCount() * brushRes.getColumnsCount());
            this.rotateDegree = random.nextInt(45);
            this.Toright = random.nextInt(2);
        }
    }
}
