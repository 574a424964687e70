/*
 * Shows one zoomable, pannable photo as a collage cell inside a RelativeLayout. setLocationRect
 * places it: locationRect is the cell in parent coordinates, showRect is that rectangle inset by
 * paddingLayout, and the view's layout params follow showRect. The change*Mobile methods handle
 * edge drags: they shift both rectangles, resize the params and pass the offset to layoutListener.
 * Touches are handled only while layoutPuzzle's touch flag is on, and drags and releases turn its
 * adjust flag off and on. setLocationRect must run before the padding and edge-move methods, which
 * read showRect and the existing params.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.filter.FilterType;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import ixdenor.selfiecamera.makeup.photoeditor.shadow.LayoutPuzzle;

public class ImageLayout extends ImageViewTouch implements LayoutBase, ImageViewTouch.OnImageViewTouchSingleTapListener {
    /**
     * First rectangle given to setLocationRect; later calls keep it, and changeToOriRect copies it
     * back into locationRect.
     */
    public RectF oriRect;
    /**
     * The cell in parent coordinates; contains tests points against it, and onTouchEvent shifts
     * touches by its corner to match.
     */
    public RectF locationRect;
    public RectF showRect;
    public float paddingLayout;
    public LayoutPuzzle layoutPuzzle;
    /**
     * Receives the neighbour registrations, edge offsets and setLocationRect calls this view gets;
     * no forwarding happens while it is null.
     */
    public LayoutBase layoutListener;
    public String name;
    /**
     * Source bitmap kept so mirroring and cloneToSwitchLeds can build from it; every
     * setImageBitmap call replaces it.
     */
    public Bitmap mBitmap;
    public LayoutDrawInterface layoutDraw;
    public boolean isMaskColor;
    public int maskColor;
    public MotionEvent event;
    public int point;
    public Uri oriImageUri;
    public int imageSize;
    public ImageExtras imageExtras;
    public FilterType gpuFilterType = FilterType.NOFILTER;
    /**
     * When true, onDraw lays a translucent black layer over the photo.
     */
    public boolean isAvoid = false;
    /**
     * When true, bitmaps set without an explicit range get 0.1 instead of 1.0 as the lower zoom
     * bound.
     */
    public boolean isFreeMove = false;
    public OnSelectedLayoutListener selectedLayoutListener;

    public ImageLayout(Context context) {
        super(context, null);
        initView();
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Rewrites the current RelativeLayout params from showRect, rounding each value to the nearest
     * pixel. An inverted showRect, such as padding larger than half the cell, leaves the params as
     * they were. Example: left 10.6 gives a margin of (int) 11.1 = 11.
     */
    private void changeViewLocation() {
        if (!(showRect.left <= showRect.right && showRect.top <= showRect.bottom)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = (int) (showRect.left + 0.5f);
        layoutParams.topMargin = (int) (showRect.top + 0.5f);
        layoutParams.width = (int) (showRect.width() + 0.5f);
        layoutParams.height = (int) (showRect.height() + 0.5f);
    }

    /**
     * Builds fresh params from showRect and installs them; the constructor's truncated sizes are
     * overwritten with rounded ones, so a width of 99.7 ends up 100.
     */
    private void createViewLocation() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) showRect.width(), (int) showRect.height());
        layoutParams.leftMargin = (int) (showRect.left + 0.5f);
        layoutParams.topMargin = (int) (showRect.top + 0.5f);
        layoutParams.width = (int) (showRect.width() + 0.5f);
        layoutParams.height = (int) (showRect.height() + 0.5f);
        setLayoutParams(layoutParams);
    }

    private void initView() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // When point is above 1, a long press only resets it to 0. Otherwise it puts
                // layoutPuzzle in adjust mode and starts swapping with this cell. Returning false
                // leaves the long click unconsumed.
                if (point > 1) {
                    point = 0;
                } else {
                    if (layoutPuzzle != null) {
                        layoutPuzzle.setAdjustLayoutFlag(true);
                        layoutPuzzle.startSwitchLeds(ImageLayout.this);
                    }

                }
                return false;
            }
        });
        // Single taps reach onSingleTapConfirmed, which reports this view to
        // selectedLayoutListener.
        setSingleTapListener(this);
    }

    /**
     * Builds a SwitchLedsLayout copy for swapping. It takes the same location, name, source bitmap
     * and current display matrix, so zoom and pan carry over, plus the mask, URI, size and filter
     * settings and a back reference. Its zoom range is fixed at 1.0 to 4.0 whatever isFreeMove
     * says.
     */
    public SwitchLedsLayout cloneToSwitchLeds() {
        SwitchLedsLayout imageLayout = new SwitchLedsLayout(getContext());
        RectF rectF = new RectF();
        getLocationRect(rectF);
        imageLayout.setLocationRect(rectF);
        imageLayout.setName(getName());
        imageLayout.setImageBitmap(mBitmap, getDisplayMatrix(), 1.0f, 4.0f);
        imageLayout.setImageLayout(this);

        imageLayout.setIsMaskColor(isMaskColor);
        imageLayout.setMaskColor(maskColor);
        imageLayout.setOriImageUri(oriImageUri);
        imageLayout.setImageSize(imageSize);
        imageLayout.setGpuFilterType(gpuFilterType);
        return imageLayout;
    }

    public void getShowLocationRect(RectF rectF) {
        rectF.set(showRect);
    }

    @Override
    public void getLocationRect(RectF rectF) {
        rectF.set(locationRect);
    }

    @Override
    public void addLeftLayout(LayoutBase layout) {
        if (layoutListener != null)
            layoutListener.addLeftLayout(layout);
    }

    @Override
    public void addTopLayout(LayoutBase layout) {
        if (layoutListener != null)
            layoutListener.addTopLayout(layout);
    }

    @Override
    public void addRightLayout(LayoutBase layout) {
        if (layoutListener != null)
            layoutListener.addRightLayout(layout);
    }

    @Override
    public void addBottomLayout(LayoutBase layout) {
        if (layoutListener != null)
            layoutListener.addBottomLayout(layout);
    }

    /**
     * Moves the top edge of both rectangles, then updates the params only while showRect stays
     * non-empty; the rectangles move either way. The margin is truncated and the height gets +1
     * before truncation. Example: top 10.8 and bottom 110.4 give margin 10 and height (int)(99.6 +
     * 1) = 100.
     */
    @Override
    public void changeTopMobile(float offsetTop) {
        locationRect.top += offsetTop;
        showRect.top += offsetTop;
        if (showRect.top < showRect.bottom) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.topMargin = (int) showRect.top;
            layoutParams.height = (int) (showRect.height() + 1f);
        }
        if (layoutListener != null)
            layoutListener.changeTopMobile(offsetTop);
    }

    /**
     * Same scheme for the right edge; only the width changes, as the left margin stays put. The
     * bottom edge below works alike with the height.
     */
    @Override
    public void changeRightMobile(float offsetRight) {
        locationRect.right += offsetRight;
        showRect.right += offsetRight;
        if (showRect.left < showRect.right) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.width = (int) (showRect.width() + 1f);
        }
        if (layoutListener != null)
            layoutListener.changeRightMobile(offsetRight);
    }

    @Override
    public void changeBottomMobile(float offsetBottom) {
        locationRect.bottom += offsetBottom;
        showRect.bottom += offsetBottom;
        if (showRect.top < showRect.bottom) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.height = (int) (showRect.height() + 1f);
        }

        if (layoutListener != null)
            layoutListener.changeBottomMobile(offsetBottom);
    }

    /**
     * Same scheme for the left edge; the left margin is truncated and the width recomputed.
     */
    @Override
    public void changeLeftMobile(float offsetLeft) {
        locationRect.left += offsetLeft;
        showRect.left += offsetLeft;
        if (showRect.left < showRect.right) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.leftMargin = (int) showRect.left;
            layoutParams.width = (int) (showRect.width() + 1f);
        }
        if (layoutListener != null)
            layoutListener.changeLeftMobile(offsetLeft);
    }

    /**
     * Always 0; this cell gives no distance measure.
     */
    @Override
    public float centreDistance(LayoutBase layout) {
        return 0;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, null, isFreeMove ? 0.1f : 1.0f, 4.0f);
    }

    public void setImageBitmap(Bitmap bitmap, Matrix matrix) {
        setImageBitmap(bitmap, matrix, isFreeMove ? 0.1f : 1.0f, 4.0f);
    }

    /**
     * The other setImageBitmap overloads land here. It records the bitmap and sets the NONE
     * display type before the library takes the new image.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float baseScale, float maxScale) {
        mBitmap = bitmap;
        setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        super.setImageBitmap(bitmap, matrix, baseScale, maxScale);
    }

    /**
     * With a MaskDrawExecutor drawer, the point is made relative to the cell's top-left and the
     * drawer decides the hit. Otherwise RectF.contains tests it against locationRect, counting the
     * right and bottom edges as outside.
     */
    @Override
    public boolean contains(float x, float y) {
        if (getLayoutDraw() instanceof MaskDrawExecutor) {
            MaskDrawExecutor drawExecutor = (MaskDrawExecutor) getLayoutDraw();
            if (drawExecutor.isContainImage(x - locationRect.left, y - locationRect.top)) {
                return true;
            }
            return false;
        } else {
            RectF rectF = new RectF();
            getLocationRect(rectF);
            return rectF.contains(x, y);
        }
    }

    public void setLayoutListener(LayoutBase layoutListener) {
        this.layoutListener = layoutListener;
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    /**
     * Re-derives showRect from locationRect and the new padding and pushes it into the current
     * params. Example: a cell from 0 to 200 with padding 5 shows 5..195. Needs setLocationRect
     * first, so that both rectangles and the params exist.
     */
    public void setPaddingLayout(float paddingLayout) {
        this.paddingLayout = paddingLayout;
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        changeViewLocation();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * Any two LayoutBase objects with equal names, null included, count as equal; other objects
     * only when identical.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LayoutBase) {
            return java.util.Objects.equals(name, ((LayoutBase) obj).getName());
        }
        return this == obj;
    }

    /**
     * A set layoutDraw replaces all drawing, including the overlays below. Without one, the photo
     * is drawn first, then the dim layer if isAvoid, then maskColor on top if isMaskColor.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (layoutDraw != null) {
            layoutDraw.drawInView(canvas);
            return;
        }
        super.onDraw(canvas);
        if (isAvoid)
            canvas.drawColor(Color.parseColor("#99000000"));
        if (isMaskColor)
            canvas.drawColor(maskColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.event = event;
        if (!this.layoutPuzzle.isTouchLayoutFlag()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean isContain = contains(event.getX() + locationRect.left, event.getY() + locationRect.top);
            if (!isContain)
                return isContain;
            super.onTouchEvent(event);
            return isContain;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A drag pans or zooms the photo and turns layoutPuzzle's adjust mode off; the release
            // turns it back on.
            super.onTouchEvent(event);
            if (layoutPuzzle == null) return false;
            this.layoutPuzzle.setAdjustLayoutFlag(false);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (layoutPuzzle != null) {
                this.layoutPuzzle.setAdjustLayoutFlag(true);
            }
            super.onTouchEvent(event);
        } else {
            return false;
        }

        return false;
    }

    public LayoutDrawInterface getLayoutDraw() {
        return layoutDraw;
    }

    public void setLayoutDraw(LayoutDrawInterface layoutDraw) {
        this.layoutDraw = layoutDraw;
    }

    /**
     * Copies rect rather than keeping the caller's object. It rebuilds showRect with the current
     * padding, installs new params, then forwards the original rect to layoutListener. Only the
     * first call fills oriRect.
     */
    @Override
    public void setLocationRect(RectF rect) {
        if (oriRect == null)
            oriRect = new RectF(rect);
        locationRect = new RectF(rect);
        showRect = new RectF();
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        createViewLocation();
        if (layoutListener != null)
            layoutListener.setLocationRect(rect);
    }

    public boolean isMaskColor() {
        return isMaskColor;
    }

    public void setIsMaskColor(boolean isMaskColor) {
        this.isMaskColor = isMaskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setLayoutPuzzle(LayoutPuzzle layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setOriImageUri(Uri uri) {
        this.oriImageUri = uri;
    }

    public ImageExtras getImageExtras() {
        return imageExtras;
    }

    public void setImageExtras(ImageExtras imageExtras) {
        this.imageExtras = imageExtras;
    }

    public FilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(FilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public void panBy(double dx, double dy) {
        super.panBy(dx, dy);
    }

    /**
     * Mirrors top to bottom, then zooms to the scale it already had and redraws; flipHorizontal
     * does the same left to right.
     */
    public void flipVertical() {
        mirrorBitmap(1, -1);
        zoomTo(getScale());
        invalidate();
    }

    public void flipHorizontal() {
        mirrorBitmap(-1, 1);
        zoomTo(getScale());
        invalidate();
    }

    /**
     * Mirrors the image itself and keeps the current zoom and pan. (A mirror in the zoom matrix
     * would give it a negative scale, which the zoom code takes for a zoom out.)
     */
    private void mirrorBitmap(float sx, float sy) {
        Matrix mirror = new Matrix();
        mirror.setScale(sx, sy);
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mirror, true), getDisplayMatrix());
    }

    public boolean isAvoid() {
        return isAvoid;
    }

    public void setIsAvoid(boolean isAvoid) {
        this.isAvoid = isAvoid;
    }

    public void setFreeMove(boolean freeMove) {
        isFreeMove = freeMove;
    }

    @Override
    public void onSingleTapConfirmed() {
        if (selectedLayoutListener != null) {
            selectedLayoutListener.onSelectedLayout(this);
        }
    }

    /**
     * Restores only locationRect; showRect and the view's params are left unchanged.
     */
    public void changeToOriRect() {
        locationRect = new RectF(oriRect);
    }

    public void setSelectedLayoutListener(OnSelectedLayoutListener selectedLayoutListener) {
        this.selectedLayoutListener = selectedLayoutListener;
    }

    /**
     * Called on a confirmed single tap with the tapped view.
     */
    public interface OnSelectedLayoutListener {
        void onSelectedLayout(ImageLayout view);
    }
}
