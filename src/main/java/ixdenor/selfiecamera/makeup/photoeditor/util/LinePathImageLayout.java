/*
 * Turns a closed ring of boundary lines into the clipping outline of one collage cell view.
 * buildPath intersects each line with the next in the list to get the corners. It then scales
 * copies of the lines by scaleX and scaleY, shifts them by the padding and intersects them again,
 * recording the bounding box in locationRect. Finally it rebuilds path relative to that box's
 * top-left corner, optionally rounding each corner with a quadratic curve, and
 * PathMaskDrawExecutor draws with that same Path object. setPaddingLayout, scalingToX and
 * scalingToY rebuild and redraw, and contains hit-tests against the finished path.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;

/**
 * Consecutive entries of lineList must meet at a corner, with the last line wrapping round to the
 * first, so the list order fixes the corner order of the outline.
 */
public class LinePathImageLayout extends ImageLayout {

    // 按线分布的图片单元线列表
    public List<LayoutLine> lineList;
    // 图片路径
    public Path path;
    // 路径绘制器
    public PathMaskDrawExecutor executor;
    // 顶点列表
    public List<PointF> vertexPointList;
    // 贝塞尔区域列表
    public List<PointF> bezierPointList;
    // 原始顶点位置列表
    public List<PointF> oriVertexPointList;
    // x方向的拉伸因子
    public float scaleX = 1;
    // y方向的拉伸因子
    public float scaleY = 1;
    // 路径形态改变处理线列表
    public List<ChangeLineHandler> handlers;
    // 留白大小
    public float padding = 0;
    // 显示位置
    public RectF locationRect = new RectF();
    // 图片圆角弧度
    public float layoutRound;
    // 图片边的留白方向
    public Map<String, String> paddingOrientation;

    /**
     * Leaves lineList, path, executor and the point lists unset, so buildPath can run only after
     * they have been assigned.
     */
    public LinePathImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the empty lists and one Path shared with the PathMaskDrawExecutor. buildPath later
     * resets and refills that same Path instead of replacing it, so the executor keeps seeing the
     * current outline.
     */
    public LinePathImageLayout(Context context) {
        super(context);
        lineList = new ArrayList<>();
        path = new Path();
        executor = new PathMaskDrawExecutor(this, path);
        setLayoutDraw(executor);
        vertexPointList = new ArrayList<>();
        bezierPointList = new ArrayList<>();
        oriVertexPointList = new ArrayList<>();
    }

    /**
     * Only stores the value; it takes effect at the next buildPath.
     */
    public void setLayoutRound(float layoutRound) {
        this.layoutRound = layoutRound;
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    /**
     * 构建外围轮廓路径
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public void buildPath() {
        // All three point lists and the path are rebuilt from scratch, so calling buildPath again
        // does not pile up points.
        vertexPointList.clear();
        bezierPointList.clear();
        oriVertexPointList.clear();
        path.reset();
        // 寻找两条线的交点,作为固定点
        for (int index = 0; index < lineList.size(); index++) {
            LayoutLine line1 = lineList.get(index);
            LayoutLine line2 = index == lineList.size() - 1 ? lineList.get(0)
                    : lineList.get(index + 1);
            // 求交点
            PointF point = findIntersection(line1, line2);
            line1.putCrossoverPoint(new PointF(point.x, point.y));   // 将交点存入线实体中
            line2.putCrossoverPoint(new PointF(point.x, point.y));
            vertexPointList.add(point);
            oriVertexPointList.add(new PointF(point.x, point.y));
        }
        // Only the copies in oriVertexPointList are scaled; vertexPointList still holds the
        // unscaled corners here and is cleared further down.
        for (PointF oriPoint : oriVertexPointList) {
            oriPoint.x = oriPoint.x * scaleX;
            oriPoint.y = oriPoint.y * scaleY;
        }
        // Scaling and padding are applied to clones, so lineList keeps its original coordinates
        // and every call starts from them. If a clone throws, the loop stops and only the lines
        // cloned so far are used.
        List<LayoutLine> lineListClone = new ArrayList<>();
        try {
            for (LayoutLine line : lineList) {
                lineListClone.add(line.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // 对列表中的线进行缩放
        for (int index = 0; index < lineListClone.size(); index++) {
            LayoutLine line = lineListClone.get(index);
            // Scaling multiplies the end points; for example, a start at (100, 40) with scaleX 2
            // and scaleY 0.5 becomes (200, 20).
            line.setPoints(
                    line.getPointStart().x * scaleX,
                    line.getPointStart().y * scaleY,
                    line.getPointEnd().x * scaleX,
                    line.getPointEnd().y * scaleY
            );
            if (padding != 0) {
                // memo1 and memo2 are the segment midpoint moved by padding to either side of the
                // line. For a vertical line at x 100 with padding 5 they are (95, y) and (105, y).
                PointF midPoint = new PointF(
                        line.getPointStart().x + (line.getPointEnd().x - line.getPointStart().x) / 2,
                        line.getPointStart().y + (line.getPointEnd().y - line.getPointStart().y) / 2
                );
                PointF memo1, memo2;
                // 平行于Y轴
                if (line.getPointStart().x == line.getPointEnd().x) {
                    memo1 = new PointF(midPoint.x - padding, midPoint.y);
                    memo2 = new PointF(midPoint.x + padding, midPoint.y);
                } else if (line.getPointStart().y == line.getPointEnd().y) { // 平行于X轴
                    memo1 = new PointF(midPoint.x, midPoint.y - padding);
                    memo2 = new PointF(midPoint.x, midPoint.y + padding);
                } else {
                    // Math.sin of 90 degrees is 1, so addValue equals padding. The offset splits
                    // into |cos(angle)| and |sin(angle)| parts, and the sign of K decides how the
                    // x and y offsets pair up for each side.
                    double addValue = padding / Math.sin(Math.toRadians(90));
                    double addXValue = Math.abs(Math.sin(Math.toRadians(90 - line.angle)) * addValue);
                    double addYValue = Math.abs(Math.sin(Math.toRadians(line.angle)) * addValue);
                    if (line.K < 0) {
                        memo1 = new PointF(
                                (float) (midPoint.x - addYValue),
                                (float) (midPoint.y - addXValue)
                        );
                        memo2 = new PointF(
                                (float) (midPoint.x + addYValue),
                                (float) (midPoint.y + addXValue)
                        );
                    } else {
                        memo1 = new PointF(
                                (float) (midPoint.x + addYValue),
                                (float) (midPoint.y - addXValue)
                        );
                        memo2 = new PointF(
                                (float) (midPoint.x - addYValue),
                                (float) (midPoint.y + addXValue)
                        );
                    }
                }
                // A line moves only when an orientation map is set. top or left picks memo1,
                // bottom or right picks memo2, and any other or missing name passes null to
                // changeLine.
                if (paddingOrientation != null) {
                    String orientation = paddingOrientation.get(line.getName());
                    if ("top".equals(orientation) || "left".equals(orientation)) {
                        midPoint = memo1;
                    } else if ("bottom".equals(orientation) || "right".equals(orientation)) {
                        midPoint = memo2;
                    } else {
                        midPoint = null;
                    }
                    line.changeLine(midPoint);
                }
            }
        }
        // Second pass: the corners of the scaled, padded clones replace the earlier ones, and a
        // temporary polygon is traced only to measure its bounds.
        vertexPointList.clear();
        // 寻找两条线的交点,作为固定点
        path.reset();
        boolean first = true;
        for (int index = 0; index < lineListClone.size(); index++) {
            LayoutLine line1 = lineListClone.get(index);
            LayoutLine line2 = index == lineListClone.size() - 1 ? lineListClone.get(0)
                    : lineListClone.get(index + 1);
            // 求交点
            PointF point = findIntersection(line1, line2);
            if (point != null) {
                vertexPointList.add(point);
                if (first) {
                    first = false;
                    path.moveTo(point.x, point.y);
                } else
                    path.lineTo(point.x, point.y);
            }
        }
        // locationRect becomes the bounding box of the padded polygon in the lines' coordinates
        // and is handed to setLocationRect.
        path.close();
        locationRect.set(0, 0, 0, 0);
        path.computeBounds(locationRect, false);
        setLocationRect(locationRect);
        // The measuring polygon is discarded; everything added from here on is relative to
        // locationRect's top-left corner.
        path.reset();
        if (layoutRound != 0) {
            // The corner radius is layoutRound times layout2screen(500), so layoutRound scales
            // that converted length.
            float round = CollageConfig.getSingleton().layout2screen(500) * layoutRound;
            boolean first2 = true;
            for (int index = 0; index < lineListClone.size(); index++) {
                LayoutLine line = lineListClone.get(index);
                LayoutLine nextLine;
                PointF vertexPoint, nextVertexPoint, beforeVertexPoint;
                // Each point in this loop is shifted by locationRect.left and top into the view's
                // local coordinates; vertexPoint and vertexRectPoint hold the same value.
                vertexPoint = new PointF(
                        vertexPointList.get(index).x - locationRect.left,
                        vertexPointList.get(index).y - locationRect.top
                );
                if (index == lineListClone.size() - 1) {
                    nextLine = lineListClone.get(0);
                    nextVertexPoint = new PointF(
                            vertexPointList.get(0).x - locationRect.left,
                            vertexPointList.get(0).y - locationRect.top
                    );
                } else {
                    nextLine = lineListClone.get(index + 1);
                    nextVertexPoint = new PointF(
                            vertexPointList.get(index + 1).x - locationRect.left,
                            vertexPointList.get(index + 1).y - locationRect.top
                    );
                }
                // beforeVertexPoint is the previous corner, wrapping to the last one for index 0.
                // Together with vertexPoint it spans line, the edge shared by corners index-1 and
                // index.
                if (index == 0) {
                    beforeVertexPoint = new PointF(
                            vertexPointList.get(vertexPointList.size() - 1).x - locationRect.left,
                            vertexPointList.get(vertexPointList.size() - 1).y - locationRect.top
                    );
                } else {
                    beforeVertexPoint = new PointF(
                            vertexPointList.get(index - 1).x - locationRect.left,
                            vertexPointList.get(index - 1).y - locationRect.top
                    );
                }
                PointF beforeBezierPoint, nextBezierPoint, vertexRectPoint = new PointF(
                        vertexPointList.get(index).x - locationRect.left,
                        vertexPointList.get(index).y - locationRect.top
                );
                beforeBezierPoint = new PointF(-1, -1);
                double beVer = Math.pow(vertexPoint.x - beforeVertexPoint.x, 2) + Math.pow(vertexPoint.y - beforeVertexPoint.y, 2);
                double beH = Math.sqrt(beVer);
                // The radius is capped at half the edge length so curves from both ends can at
                // most meet at the midpoint. For example, an edge of length 40 with round 30 uses
                // 20.
                float newRound = round;
                if (beH / 2 < round) {
                    newRound = (float) beH / 2;
                }

                // For a vertical edge, the curve's start is first tried newRound above the corner
                // and moved below it when that falls outside the edge's y range. With the corner
                // at y 0, the previous corner at y 100 and radius 10, y -10 is rejected and y 10
                // is used.
                if (line.getPointStart().x == line.getPointEnd().x) {
                    beforeBezierPoint.x = vertexRectPoint.x;
                    beforeBezierPoint.y = vertexRectPoint.y - newRound;
                    float minY = Math.min(vertexPoint.y, beforeVertexPoint.y);
                    float maxY = Math.max(vertexPoint.y, beforeVertexPoint.y);
                    if (minY > beforeBezierPoint.y || beforeBezierPoint.y >= maxY) {
                        beforeBezierPoint.y = vertexRectPoint.y + newRound;
                    }
                } else if (line.getPointStart().y == line.getPointEnd().y) {
                    // Horizontal edges follow the same rule along x.
                    beforeBezierPoint.y = vertexRectPoint.y;
                    beforeBezierPoint.x = vertexRectPoint.x - newRound;
                    float minX = Math.min(vertexPoint.x, beforeVertexPoint.x);
                    float maxX = Math.max(vertexPoint.x, beforeVertexPoint.x);
                    if (minX > beforeBezierPoint.x || beforeBezierPoint.x >= maxX) {
                        beforeBezierPoint.x = vertexRectPoint.x + newRound;
                    }
                } else {
                    // For a slanted edge, a point newRound along the line direction is tried
                    // first, with its sign set by K. It is swapped to the opposite direction when
                    // lineContains finds it outside the box spanned by the two corners.
                    double addValue = newRound / Math.sin(Math.toRadians(90));
                    double addXValue = Math.abs(Math.sin(Math.toRadians(90 - line.angle)) * addValue);
                    double addYValue = Math.abs(Math.sin(Math.toRadians(line.angle)) * addValue);
                    if (line.K < 0) {
                        beforeBezierPoint.x = vertexRectPoint.x - (float) addXValue;
                        beforeBezierPoint.y = vertexRectPoint.y + (float) addYValue;
                    } else {
                        beforeBezierPoint.x = vertexRectPoint.x - (float) addXValue;
                        beforeBezierPoint.y = vertexRectPoint.y - (float) addYValue;
                    }
                    if (!lineContains(vertexPoint, beforeVertexPoint, beforeBezierPoint)) {
                        if (line.K < 0) {
                            beforeBezierPoint.x = vertexRectPoint.x + (float) addXValue;
                            beforeBezierPoint.y = vertexRectPoint.y - (float) addYValue;
                        } else {
                            beforeBezierPoint.x = vertexRectPoint.x + (float) addXValue;
                            beforeBezierPoint.y = vertexRectPoint.y + (float) addYValue;
                        }
                    }
                }

                // nextBezierPoint mirrors the steps above on nextLine, the edge from this corner
                // to the next one, with its own cap taken from that edge's length.
                nextBezierPoint = new PointF(-1, -1);
                newRound = round;
                double nextVer = Math.pow(vertexPoint.x - nextVertexPoint.x, 2) + Math.pow(vertexPoint.y - nextVertexPoint.y, 2);
                double nextH = Math.sqrt(nextVer);
                if (nextH / 2 < round) {
                    newRound = (float) nextH / 2;
                }
                if (nextLine.getPointStart().x == nextLine.getPointEnd().x) {
                    nextBezierPoint.x = vertexRectPoint.x;
                    nextBezierPoint.y = vertexRectPoint.y - newRound;
                    float minY = Math.min(vertexPoint.y, nextVertexPoint.y);
                    float maxY = Math.max(vertexPoint.y, nextVertexPoint.y);
                    if (minY > nextBezierPoint.y || nextBezierPoint.y >= maxY) {
                        nextBezierPoint.y = vertexRectPoint.y + newRound;
                    }
                } else if (nextLine.getPointStart().y == nextLine.getPointEnd().y) {
                    nextBezierPoint.y = vertexRectPoint.y;
                    nextBezierPoint.x = vertexRectPoint.x - newRound;
                    float minX = Math.min(vertexPoint.x, nextVertexPoint.x);
                    float maxX = Math.max(vertexPoint.x, nextVertexPoint.x);
                    if (minX > nextBezierPoint.x || nextBezierPoint.x >= maxX) {
                        nextBezierPoint.x = vertexRectPoint.x + newRound;
                    }
                } else {
                    double addValue = newRound / Math.sin(Math.toRadians(90));
                    double addXValue = Math.abs(Math.sin(Math.toRadians(90 - nextLine.angle)) * addValue);
                    double addYValue = Math.abs(Math.sin(Math.toRadians(nextLine.angle)) * addValue);
                    if (nextLine.K < 0) {
                        nextBezierPoint.x = vertexRectPoint.x + (float) addXValue;
                        nextBezierPoint.y = vertexRectPoint.y - (float) addYValue;
                    } else {
                        nextBezierPoint.x = vertexRectPoint.x + (float) addXValue;
                        nextBezierPoint.y = vertexRectPoint.y + (float) addYValue;
                    }
                    if (!lineContains(vertexPoint, nextVertexPoint, nextBezierPoint)) {
                        if (nextLine.K < 0) {
                            nextBezierPoint.x = vertexRectPoint.x - (float) addXValue;
                            nextBezierPoint.y = vertexRectPoint.y + (float) addYValue;
                        } else {
                            nextBezierPoint.x = vertexRectPoint.x - (float) addXValue;
                            nextBezierPoint.y = vertexRectPoint.y - (float) addYValue;
                        }
                    }
                }
                // Each corner adds a straight segment to where its curve begins, then a quadratic
                // curve with the corner as control point. The first corner opens the contour with
                // moveTo, and the final close joins the last curve back to it.
                if (first2) {
                    first2 = false;
                    path.moveTo(
                            beforeBezierPoint.x,
                            beforeBezierPoint.y
                    );
                } else {
                    path.lineTo(
                            beforeBezierPoint.x,
                            beforeBezierPoint.y
                    );
                }

                path.quadTo(
                        vertexRectPoint.x,
                        vertexRectPoint.y,
                        nextBezierPoint.x,
                        nextBezierPoint.y
                );
                // bezierPointList gets three points per corner (start, control and end), shifted
                // back out of local coordinates.
                bezierPointList.add(new PointF(
                        beforeBezierPoint.x + locationRect.left,
                        beforeBezierPoint.y + locationRect.top
                ));
                bezierPointList.add(new PointF(
                        vertexRectPoint.x + locationRect.left,
                        vertexRectPoint.y + locationRect.top
                ));
                bezierPointList.add(new PointF(
                        nextBezierPoint.x + locationRect.left,
                        nextBezierPoint.y + locationRect.top
                ));
            }
        } else {
            // Without rounding, the outline is the plain polygon of corners in local coordinates.
            boolean first2 = true;
            for (PointF point : vertexPointList) {
                if (first2) {
                    first2 = false;
                    path.moveTo(
                            point.x - locationRect.left,
                            point.y - locationRect.top
                    );
                } else {
                    path.lineTo(
                            point.x - locationRect.left,
                            point.y - locationRect.top
                    );
                }
            }
        }
        path.close();
        // Switches this view to a software layer on every rebuild.
        useSoftwareLayer(this);
    }

    private void useSoftwareLayer(View view) {
        // 使用软件图层绘制
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Solves line1 and line2, written as A x + B y + C = 0, by Cramer's rule. For x = 100 (A 1, B
     * 0, C -100) and y = 50 (A 0, B 1, C -50) the denominator is 1 and the result is (100, 50).
     * Parallel lines make the denominator zero, which gives infinite or NaN coordinates rather
     * than null.
     */
    private PointF findIntersection(LayoutLine line1, LayoutLine line2) {
        float x, y;
        x = (line1.B * line2.C - line2.B * line1.C) / (line1.A * line2.B - line2.A * line1.B);
        y = (line2.A * line1.C - line1.A * line2.C) / (line1.A * line2.B - line2.A * line1.B);
        return new PointF(x, y);
    }

    /**
     * 线与点判断
     */
    private boolean lineContains(PointF start, PointF end, PointF point) {
        // Tests only the axis-aligned box spanned by start and end, inclusive on every side, not
        // whether point lies exactly on the segment.
        float minX = Math.min(start.x, end.x);
        float maxX = Math.max(start.x, end.x);
        float minY = Math.min(start.y, end.y);
        float maxY = Math.max(start.y, end.y);
        return !(minX > point.x || point.x > maxX) && !(minY > point.y || point.y > maxY);
    }

    /**
     * 点到直线的距离
     */
    private double pointToLineDistance(LayoutLine line, PointF point) {
        // Uses the same A x + B y + C = 0 form: the absolute residual divided by the length of the
        // normal (A, B).
        return Math.abs(line.A * point.x + line.B * point.y + line.C)
                / Math.sqrt(line.B * line.B + line.A * line.A);
    }

    /**
     * 缩放到x
     *
     * @param rate 缩放的比例
     */
    public void scalingToX(float rate) {
        // Rates multiply into scaleX, so two calls with 2 leave it at 4. buildPath applies the
        // total to the original lines, and invalidate requests a redraw.
        scaleX *= rate;
        buildPath();
        invalidate();
    }

    /**
     * 缩放到y
     *
     * @param rate 缩放的比例
     */
    public void scalingToY(float rate) {
        // Works like scalingToX, but for the y factor.
        scaleY *= rate;
        buildPath();
        invalidate();
    }

    public void scalingToXY(float rateX, float rateY) {

    }

    @Override
    public void changeLeftMobile(float offsetLeft) {
    }

    @Override
    public void changeRightMobile(float offsetRight) {
    }

    @Override
    public void changeTopMobile(float offsetTop) {
    }

    @Override
    public void changeBottomMobile(float offsetBottom) {
    }

    public List<PointF> getBezierPointList() {
        return bezierPointList;
    }

    public Path getPath() {
        return path;
    }

    /**
     * Keeps the executor pointing at the same Path as this view, since buildPath writes into
     * whichever object is current.
     */
    public void setPath(Path path) {
        this.path = path;
        executor.setPath(path);
    }

    public List<PointF> getOriVertexPointList() {
        return oriVertexPointList;
    }

    /**
     * 添加需要修改的线的处理器
     */
    public void setHandlers(List<ChangeLineHandler> handlers) {
        this.handlers = handlers;
    }


    /**
     * Asks each handler to check its line; does nothing while no handlers are set.
     */
    public void changeLineData() {
        if (handlers != null)
            for (ChangeLineHandler handler : handlers) {
                handler.checkLine();
            }
    }

    /**
     * 设置留白尺寸
     */
    @Override
    public void setPaddingLayout(float padding) {
        // Order matters: the padding reaches the handlers before they check their lines, and the
        // outline is rebuilt and redrawn last with the new value.
        this.padding = padding;
        if (handlers != null)
            for (ChangeLineHandler handler : handlers) {
                handler.setPadding(padding);
            }
        changeLineData();
        buildPath();
        invalidate();
    }

    @Override
    public boolean contains(float x, float y) {
        Region region = new Region();
        if (path == null) return false;
        RectF r = new RectF();    // 取得路径边界
        // x and y are compared in the same coordinates as locationRect. Points outside that box
        // are rejected before any Region work, and the rest are shifted into the path's local
        // coordinates.
        if (!locationRect.contains(x, y))
            return false;
        x = x - locationRect.left;
        y = y - locationRect.top;

        // The Region is clipped to the path's own bounds truncated to ints, and the test point is
        // truncated too, so hits are decided per whole pixel.
        path.computeBounds(r, true);
        region.setPath(
                path,
                new Region(
                        (int) (r.left), (int) (r.top),
                        (int) (r.right), (int) (r.bottom)));

        return region.contains((int) x, (int) y);
    }

    public List<ChangeLineHandler> getHandlers() {
        return handlers;
    }

    /**
     * Keys are line names as returned by getName. Values other than top, left, bottom and right
     * make buildPath pass null to changeLine.
     */
    public void setPaddingOrientation(Map<String, String> paddingOrientation) {
        this.paddingOrientation = paddingOrientation;
    }

    @Override
    public float getPaddingLayout() {
        return padding;
    }

    public List<PointF> getVertexPointList() {
        return vertexPointList;
    }

    public void setLineList(List<LayoutLine> lineList) {
        this.lineList = lineList;
    }

    public List<LayoutLine> getLineList() {
        return lineList;
    }

    @Override
    public void getShowLocationRect(RectF rect) {
        // Copies into the caller's rect rather than handing out locationRect itself.
        rect.set(locationRect);
    }
}
