/*
 * Models a draggable dividing line inside a collage layout. It keeps a LayoutLine, the centre
 * point of its location rectangle and a Path for drawing the line. setLocationRect fixes the
 * centre and tilt angle, and setLine stores the line and builds the path, so both must run before
 * any move or hit test. Each change*Mobile call shifts the centre by the size of the offset and
 * asks the line to accept the new centre. If the line refuses, the shift is undone, and the path
 * is rebuilt either way. contains decides whether a touch is close enough to the line to grab it.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;

public class TiltControlLayout implements LayoutBase {

    public PointF centPoint;
    public float angle;
    public LayoutLine line;
    public Path path;
    public List<LinePathImageLayout> lineLayout;
    public float padding;
    public RectF locationRect = new RectF();
    public int rloffset = 100;    // max distance from the line that still counts as a hit

    public TiltControlLayout() {
        path = new Path();

    }

    @Override
    public void addBottomLayout(LayoutBase layoutBase) {

    }

    @Override
    public void addLeftLayout(LayoutBase layoutBase) {
        // Only LinePathImageLayout neighbours are kept, and only from the left side; the other add
        // methods ignore their argument.
        if (layoutBase instanceof LinePathImageLayout) {
            this.lineLayout.add((LinePathImageLayout) layoutBase);
        }
    }

    @Override
    public void addRightLayout(LayoutBase layoutBase) {

    }

    @Override
    public void addTopLayout(LayoutBase layoutBase) {

    }

    @Override
    public float centreDistance(LayoutBase layoutBase) {
        return 0.0f;
    }

    @Override
    public void changeBottomMobile(float offset) {
        this.centPoint.y += Math.abs(offset);
        // A false result from changeLine means the new centre is rejected, so the step is reversed
        // to keep centPoint matching the line.
        if (!line.changeLine(centPoint))
            this.centPoint.y -= Math.abs(offset);
        updatePath();
    }

    @Override
    public void changeLeftMobile(float offset) {
        this.centPoint.x -= Math.abs(offset);
        if (!line.changeLine(centPoint))
            this.centPoint.x += Math.abs(offset);
        updatePath();
    }

    @Override
    public void changeRightMobile(float offset) {
        this.centPoint.x += Math.abs(offset);
        if (!line.changeLine(centPoint))
            this.centPoint.x -= Math.abs(offset);
        updatePath();
    }

    @Override
    public void changeTopMobile(float offset) {
        this.centPoint.y -= Math.abs(offset);
        if (!line.changeLine(centPoint))
            this.centPoint.y += Math.abs(offset);
        updatePath();
    }

    @Override
    public boolean contains(float x, float y) {

        // Adding padding undoes the shift that updatePath applies, which puts the touch in the
        // line's own coordinates.
        x += padding;
        y += padding;
        float x_min = 0, y_min = 0, x_max = CollageConfig.getSingleton().layout2screen(CollageConfig.LayoutSize), y_max = CollageConfig.getSingleton().layout2screen(CollageConfig.LayoutSize);

        // When both extremes round to the same x, the line is vertical. The x range then spans the
        // whole layout, from 0 to layout2screen(LayoutSize), instead of collapsing to one column.
        // The y check below does the same for horizontal lines.
        if (Math.round(line.getsExtremePoint().x) != Math.round(line.geteExtremePoint().x)) {
            x_min = Math.min(line.getsExtremePoint().x, line.geteExtremePoint().x);
            x_max = Math.max(line.getsExtremePoint().x, line.geteExtremePoint().x);
        }
        if (Math.round(line.getsExtremePoint().y) != Math.round(line.geteExtremePoint().y)) {
            y_min = Math.min(line.getsExtremePoint().y, line.geteExtremePoint().y);
            y_max = Math.max(line.getsExtremePoint().y, line.geteExtremePoint().y);
        }

        if (x_min > x || x > x_max || y_min > y || y > y_max)
            return false;

        // This is the point-to-line distance |Ax+By+C|/sqrt(A²+B²). For the line x=100 (A=1, B=0,
        // C=-100), a touch at x=150 is 50 away, which is within rloffset.
        double distance = Math.abs(line.A * x + line.B * y + line.C);
        distance /= Math.sqrt(line.A * line.A + line.B * line.B);

        return distance < rloffset;
    }

    public LayoutLine getLine() {
        return line;
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(this.locationRect);
    }

    @Override
    public String getName() {
        return null;
    }

    public float getPadding() {
        return padding;
    }

    public Path getPath() {
        return path;
    }

    private void updatePath() {
        path.reset();
        if (this.line != null) {
            path.moveTo(this.line.getsExtremePoint().x - padding, this.line.getsExtremePoint().y - padding);
            path.lineTo(this.line.geteExtremePoint().x - padding, this.line.geteExtremePoint().y - padding);
        }
        path.close();
    }

    public void setLine(LayoutLine line) {
        this.line = line;
        updatePath();
    }

    @Override
    public void setLocationRect(RectF rect) {
        this.locationRect.set(rect);
        float width = Math.abs(locationRect.left - locationRect.right);
        float height = Math.abs(locationRect.top - locationRect.bottom);
        // Tilt is taken in whole degrees from the rectangle's diagonal. Width 300 and height 400
        // give asin(400/500) ≈ 53.13, which rounds to 53.
        angle = Math.round((float) (Math.asin(height / Math.sqrt(height * height + width * width)) / Math.PI * 180));
        this.centPoint = new PointF((locationRect.left + locationRect.width() / 2f), locationRect.top + locationRect.height() / 2);
    }

    @Override
    public void setName(String name) {

    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

}
