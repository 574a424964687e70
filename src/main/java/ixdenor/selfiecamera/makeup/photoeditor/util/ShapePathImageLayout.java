/*
 * Image cell whose visible area is built from a list of mask shapes. buildPath fills drawPath, in
 * coordinates relative to the cell's showRect, from each holder's path and gravity, plus whatever
 * rectangle the edge masks leave uncovered. The executor gets the same Path object at
 * construction, and buildPath resets and refills that object rather than replacing it, so the
 * executor always draws the latest shape. Every change of location, edge, padding or rounding
 * rebuilds the path, and contains hit-tests touches against it.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;

public class ShapePathImageLayout extends ImageLayout {

    /**
     * Mask shapes in insertion order; buildPath handles them in this order.
     */
    public List<ShapeMaskHolder> maskHolders;
    public Path drawPath = new Path();
    public PathMaskDrawExecutor executor;
    /**
     * Corner radius as a fraction of width, so 0.1 on a 300-wide cell gives a radius of 30; 0
     * turns rounding off.
     */
    public float layoutRound;

    public ShapePathImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the holder list and hands drawPath to the executor; the attribute constructor above
     * sets neither.
     */
    public ShapePathImageLayout(Context con) {
        super(con);
        maskHolders = new ArrayList<>();
        executor = new PathMaskDrawExecutor(this, drawPath);
        setLayoutDraw(executor);
    }

    public void addMaskHolder(ShapeMaskHolder holder) {
        maskHolders.add(holder);
    }

    public void buildPath() {
        // Moves showRect to the origin while keeping its size, so showRect (50, 80, 350, 480)
        // becomes (0, 0, 300, 400).
        RectF bounds = new RectF();
        bounds.set(showRect);
        float dLeft = bounds.left;
        float dTop = bounds.top;

        bounds.top = bounds.top - dTop;
        bounds.bottom = bounds.bottom - dTop;
        bounds.left = bounds.left - dLeft;
        bounds.right = bounds.right - dLeft;

        // Starts as the whole cell; each edge mask trims its own side, leaving the area that the
        // masks do not cover.
        RectF one = new RectF(bounds);
        // Clears the same Path instance the executor holds, so it must be refilled before the next
        // draw.
        drawPath.reset();
        for (ShapeMaskHolder holder : maskHolders) {
            Path path = holder.getShapePath();
            //要对齐边
            int gravity = holder.getShapeGravity();
            // 裁剪实现
            Path maskPath = new Path(path);
            RectF oldBounds = new RectF();
            maskPath.computeBounds(oldBounds, false);
            // BOTTOM scales the mask to the cell width and moves it down by the height difference.
            // With a 300x400 cell and a 100x50 mask: scale 3, height 150, offset 250, and the
            // remainder's bottom goes from 400 to 250.
            if (gravity == Gravity.BOTTOM) {
                float scale = bounds.width() / oldBounds.width();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                maskPath.transform(matrix);
                maskPath.computeBounds(oldBounds, false);
                float offset = bounds.height() - oldBounds.height();
                one.bottom -= oldBounds.height();
                matrix = new Matrix();
                matrix.setTranslate(0, offset);
                maskPath.transform(matrix);
            } else if (gravity == Gravity.RIGHT) {
                float scale = bounds.height() / oldBounds.height();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                maskPath.transform(matrix);
                maskPath.computeBounds(oldBounds, false);
                float offset = bounds.width() - oldBounds.width();
                one.right -= oldBounds.width();
                matrix = new Matrix();
                matrix.setTranslate(offset, 0);
                maskPath.transform(matrix);
            } else if (gravity == Gravity.TOP) {
                float scale = bounds.width() / oldBounds.width();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                maskPath.transform(matrix);
                maskPath.computeBounds(oldBounds, false);
                one.top += oldBounds.height();
                matrix = new Matrix();
                matrix.setTranslate(0, 0);
                maskPath.transform(matrix);
            } else if (gravity == Gravity.LEFT) {
                float scale = bounds.height() / oldBounds.height();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                maskPath.transform(matrix);
                maskPath.computeBounds(oldBounds, false);
                one.left += oldBounds.width();
                matrix = new Matrix();
                matrix.setTranslate(0, 0);
                maskPath.transform(matrix);
            } else if (gravity == Gravity.CENTER) {
                Matrix matrix = new Matrix();
                if (showRect.width() < showRect.height()) {
                    float scale = showRect.width() / oldBounds.width();
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(0, ((showRect.height() - oldBounds.height() * scale) / 2f));
                } else {
                    float scale = showRect.height() / oldBounds.height();
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(((showRect.width() - oldBounds.width() * scale) / 2f), 0);
                }
                maskPath.transform(matrix);
                maskPath.computeBounds(oldBounds, false);
                Path clipPath = new Path();
                // With rounding on, the centered mask is intersected with the rounded cell
                // outline; with rounding off it falls through and is added unclipped below.
                if (layoutRound != 0) {
                    float radius = showRect.width() * layoutRound;
                    RectF oneRound = new RectF(showRect);
                    oneRound.left = oneRound.left - dLeft;
                    oneRound.top = oneRound.top - dTop;
                    oneRound.right = oneRound.right - dLeft;
                    oneRound.bottom = oneRound.bottom - dTop;
                    clipPath.addRoundRect(oneRound, radius, radius, Path.Direction.CCW);
                    // Regions work in whole pixels and are clipped to this square, so the result
                    // is a stair-stepped set of rectangles, and anything past the square's side is
                    // dropped.
                    float regionSize = Math.max(showRect.width(), showRect.height());
                    //圆角
                    // 构造一个足够大的 Region 用于裁切
                    Rect r = new Rect(0, 0, (int) regionSize, (int) regionSize);
                    Region mCurrentRegion = new Region(r);
                    Region maskRegion = new Region(r);
                    // setPath : 设置当前的 Region 为指定的区域，并且 Region 是 path 表示的形状
                    maskRegion.setPath(maskPath, new Region(r));

                    // 根据 clipPath 生成一个Region
                    mCurrentRegion.setPath(clipPath, new Region(r));
                    // 对两个Region进行取交运算，并把结果保存到 mCurrentRegion 中
                    mCurrentRegion.op(maskRegion, Region.Op.INTERSECT);

                    RegionIterator iterator = new RegionIterator(mCurrentRegion);
                    Rect rect = new Rect();
                    maskPath = new Path();
                    while (iterator.next(rect)) {
                        maskPath.addRect(new RectF(rect), Path.Direction.CCW);
                    }
                    drawPath.addPath(maskPath);
                    // Skips the shared addPath below, because the clipped shape has just been
                    // added.
                    continue;
                }
            } else if (gravity == Gravity.NO_GRAVITY) {
                float size = CollageConfig.getSingleton().layout2screen(CollageConfig.LayoutSize);
                Matrix matrix = new Matrix();
                matrix.postTranslate(-getPaddingLayout(), -getPaddingLayout());
                maskPath.transform(matrix);
                maskPath.computeBounds(oldBounds, false);
                Path clipPath = new Path();
                if (layoutRound != 0) {
                    float radius = showRect.width() * layoutRound;
                    clipPath.addRoundRect(showRect, radius, radius, Path.Direction.CCW);
                } else {
                    clipPath.addRect(showRect, Path.Direction.CCW);
                }

                // 构造一个足够大的 Region 用于裁切
                Rect r = new Rect(0, 0, (int) size, (int) size);
                Region mCurrentRegion = new Region(r);
                Region maskRegion = new Region(r);
                // setPath : 设置当前的 Region 为指定的区域，并且 Region 是 path 表示的形状
                maskRegion.setPath(maskPath, new Region(r));

                // 根据 clipPath 生成一个Region
                mCurrentRegion.setPath(clipPath, new Region(r));
                // 对两个Region进行取交运算，并把结果保存到 mCurrentRegion 中
                mCurrentRegion.op(maskRegion, Region.Op.INTERSECT);

                RegionIterator iterator = new RegionIterator(mCurrentRegion);
                Rect rect = new Rect();
                maskPath = new Path();
                while (iterator.next(rect)) {
                    maskPath.addRect(new RectF(rect), Path.Direction.CCW);
                }

                // setTranslate replaces the earlier padding shift in this matrix, so only the move
                // to cell-local space applies here.
                matrix.setTranslate(-dLeft, -dTop);
                maskPath.transform(matrix);

                drawPath.addPath(maskPath);
                continue;
            } else {
                continue;
            }
            // Reached by the four edge gravities, and by CENTER when rounding is off.
            drawPath.addPath(maskPath);
        }
        // A rounded remainder is drawn only for exactly one holder. Radii go in top-left,
        // top-right, bottom-right, bottom-left order as x,y pairs, so the corners away from the
        // mask are rounded; BOTTOM rounds the two top corners.
        if (layoutRound != 0 && maskHolders.size() == 1) {
            int gravity = maskHolders.get(0).getShapeGravity();
            float radius = one.width() * layoutRound;
            if (gravity == Gravity.BOTTOM) {
                float[] rut = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
                drawPath.addRoundRect(one, rut, Path.Direction.CCW);
            } else if (gravity == Gravity.TOP) {
                float[] rut = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
                drawPath.addRoundRect(one, rut, Path.Direction.CCW);
            } else if (gravity == Gravity.RIGHT) {
                float[] rut = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                drawPath.addRoundRect(one, rut, Path.Direction.CCW);
            } else if (gravity == Gravity.LEFT) {
                float[] rut = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                drawPath.addRoundRect(one, rut, Path.Direction.CCW);
            }
        } else {
            // Otherwise the remainder is added as a plain rectangle, even when rounding is on with
            // several holders. It is left out only for a single CENTER or NO_GRAVITY holder, whose
            // shape is the whole visible area; with no holders the whole cell is added.
            if (!(maskHolders.size() == 1 &&
                    (maskHolders.get(0).getShapeGravity() == Gravity.CENTER ||
                            maskHolders.get(0).getShapeGravity() == Gravity.NO_GRAVITY))) {
                drawPath.addRect(one, Path.Direction.CCW);
            }
        }
        drawPath.close();
    }

    @Override
    public void setLocationRect(RectF locationRect) {
        super.setLocationRect(locationRect);
        buildPath();
    }

    /**
     * Rejects points outside locationRect, shifts the rest into cell-local space, so a touch at x
     * 130 with left 100 tests x 30, then checks the path's pixel region, with coordinates cut to
     * whole pixels.
     */
    @Override
    public boolean contains(float x, float y) {
        Region rg = new Region();
        RectF refer = new RectF();
        if (drawPath == null) {
            return false;
        }
        //先拿出总的边界
        if (!locationRect.contains(x, y)) {
            return false;
        }
        x = x - locationRect.left;
        y = y - locationRect.top;
        drawPath.computeBounds(refer, true);
        rg.setPath(drawPath, new Region((int) refer.left, (int) refer.top, (int) refer.right, (int) refer.bottom));
        return rg.contains((int) x, (int) y);
    }

    @Override
    public void changeTopMobile(float delta) {
        super.changeTopMobile(delta);
        buildPath();
    }

    @Override
    public void changeBottomMobile(float delta) {
        super.changeBottomMobile(delta);
        buildPath();
    }

    @Override
    public void changeLeftMobile(float delta) {
        super.changeLeftMobile(delta);
        buildPath();
    }

    @Override
    public void changeRightMobile(float delta) {
        super.changeRightMobile(delta);
        buildPath();
    }

    @Override
    public void setPaddingLayout(float paddingLayout) {
        // Padding changes the cell size as well as the shape, so the layout is requested again
        // after the rebuild.
        super.setPaddingLayout(paddingLayout);
        buildPath();
        requestLayout();
    }

    /**
     * Rebuilds the path with the new radius fraction and redraws.
     */
    public void setLayoutRound(float layoutRound) {
        this.layoutRound = layoutRound;
        buildPath();
        invalidate();
    }

    public Path getDrawPath() {
        return drawPath;
    }
}
