/*
 * Models one divider line of a collage layout, held as two endpoints and as the coefficients of
 * A·x + B·y + C = 0, with slope K and a rounded angle. setPoints recomputes the endpoints,
 * coefficients and angle. K is fixed by the constructor, so changeLine can shift the line through
 * a new point and keep its direction. Callers collect crossing points with putCrossoverPoint, and
 * countSEPoint picks the two farthest apart as the line's extreme ends. Lines are equal, and hash
 * alike, by name alone.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;

public class LayoutLine implements Cloneable {
    public PointF pointEnd;
    public PointF eExtremePoint;
    public LayoutLine previousLine;
    public PointF pointStart;
    /**
     * One end of the longest span among the crossover points, set by countSEPoint; this start end
     * is the one with the smaller x.
     */
    public PointF sExtremePoint;
    public String name;
    /**
     * When both borders are set, changeLine refuses a move that takes the line's intercept outside
     * them.
     */
    public boolean isPublic = false;
    /**
     * Picks which intercept changeLine checks: the y-intercept when true, the x-intercept
     * otherwise.
     */
    public boolean isBorderFromY;
    /**
     * -1 means unset; a public line is range-checked only when neither border is -1.
     */
    public float minBorder = -1;
    public float maxBorder = -1;
    public List<PointF> crossoverList;
    public float A, B, C;
    /**
     * Slope from the constructor's endpoints, which setPoints leaves alone. A vertical line gets
     * an infinite float here rather than an exception. changeLine reads K only for lines that are
     * neither vertical nor horizontal.
     */
    public float K;
    public float angle;

    public LayoutLine(String name, float startX, float startY, float endX, float endY) {
        pointEnd = new PointF();
        pointStart = new PointF();
        sExtremePoint = new PointF();
        eExtremePoint = new PointF();
        this.name = name;
        crossoverList = new ArrayList<>();
        setPoints(startX, startY, endX, endY);
        K = (endY - startY) / (endX - startX);
    }

    public void setPoints(float startX, float startY, float endX, float endY) {
        pointStart = new PointF(startX, startY);
        pointEnd = new PointF(endX, endY);
        // Example: (0,0) to (100,100) gives A = 100, B = -100, C = 0 and an angle of asin(100 /
        // 141.4) = 45. Both legs are absolute values, so the angle from the horizontal lies in
        // 0..90.
        A = endY - startY;
        B = startX - endX;
        C = endX * startY - startX * endY;
        float a = Math.abs(pointStart.x - pointEnd.x);
        float b = Math.abs(pointStart.y - pointEnd.y);
        angle = Math.round((float) (Math.asin(b / Math.sqrt(a * a + b * b)) / Math.PI * 180));

    }

    /**
     * Moves the line through point while keeping it vertical, horizontal or at slope K. It spans x
     * or y from 0 to layout2screen(1000f). It returns false, and leaves the line where it was, for
     * a null point or when a public line with borders would leave minBorder..maxBorder.
     */
    public boolean changeLine(PointF point) {
        if (point == null) return false;
        PointF startPoint, endPoint;
        CollageConfig config = CollageConfig.getSingleton();
        if (pointStart.x == pointEnd.x) {
            startPoint = new PointF(point.x, 0);
            endPoint = new PointF(point.x, config.layout2screen(CollageConfig.LayoutSize));
        } else if (pointStart.y == pointEnd.y) {
            startPoint = new PointF(0, point.y);
            endPoint = new PointF(config.layout2screen(CollageConfig.LayoutSize), point.y);
        } else {
            // Line through the point with slope K, spanning x from 0 to the layout width
            float b = point.y - K * point.x;
            float endX = config.layout2screen(CollageConfig.LayoutSize);
            float endY = K * endX + b;
            startPoint = new PointF(0, b);
            endPoint = new PointF(endX, endY);
        }
        // For a public line, a non-public clone is moved first and its intercept tested, so a
        // refused move leaves this line untouched. Example: a vertical line checked on x with
        // borders 100..250 and moved to x = 300 has intercept 300 and is refused.
        if (isPublic && minBorder != -1 && maxBorder != -1) {
            LayoutLine line = null;
            try {
                line = this.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            line.setPublic(false);
            line.changeLine(point);
            float border;
            if (isBorderFromY) {
                border = line.getDistanceFromY();
            } else {
                border = line.getDistanceFromX();
            }
            if (border < minBorder || border > maxBorder) {
                return false;
            }
        }
        setPoints(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        return true;
    }

    public PointF getsExtremePoint() {
        return sExtremePoint;
    }

    public void setMinBorder(float minBorder) {
        this.minBorder = minBorder;
    }

    public void setMaxBorder(float maxBorder) {
        this.maxBorder = maxBorder;
    }

    /**
     * x where the line crosses y = 0. Example: for (100,0) to (100,500), A = 500 and C = -50000,
     * giving 100.
     */
    public float getDistanceFromX() {
        return -C / A;
    }

    /**
     * y where the line crosses x = 0.
     */
    public float getDistanceFromY() {
        return -C / B;
    }

    public PointF geteExtremePoint() {
        return eExtremePoint;
    }

    /**
     * Compares every ordered pair of crossover points by squared distance and keeps the first pair
     * with the largest. The points themselves become the extremes, not copies. With fewer than two
     * points, or all points equal, the extremes keep their previous values.
     */
    public void countSEPoint() {
        double distance = 0;
        for (int i = 0; i < crossoverList.size(); i++) {
            for (int j = 0; j < crossoverList.size(); j++) {
                double s = Math.abs(Math.pow((crossoverList.get(i).y - crossoverList.get(j).y), 2) + Math.pow((crossoverList.get(i).x - crossoverList.get(j).x), 2));
                if (s > distance) {
                    distance = s;
                    if (crossoverList.get(i).x < crossoverList.get(j).x) {
                        sExtremePoint = crossoverList.get(i);
                        eExtremePoint = crossoverList.get(j);
                    } else {
                        sExtremePoint = crossoverList.get(j);
                        eExtremePoint = crossoverList.get(i);
                    }
                }
            }
        }
    }

    public LayoutLine getPreviousLine() {
        return previousLine;
    }

    public void setPreviousLine(LayoutLine previousLine) {
        this.previousLine = previousLine;
    }

    public void putCrossoverPoint(PointF pointF) {
        crossoverList.add(pointF);
    }

    public void clearCrossoverPoints() {
        crossoverList.clear();
    }

    public PointF getPointStart() {
        return pointStart;
    }

    /**
     * Replaces the point without recomputing A, B, C or the angle; setPointEnd does the same.
     */
    public void setPointStart(PointF pointStart) {
        this.pointStart = pointStart;
    }

    public PointF getPointEnd() {
        return pointEnd;
    }

    public void setPointEnd(PointF pointEnd) {
        this.pointEnd = pointEnd;
    }

    public String getName() {
        return name;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    @Override
    public String toString() {
        return "LayoutLine{" +
                "name='" + name + '\'' +
                ", previousLine=" + previousLine +
                ", pointStart=" + pointStart +
                ", pointEnd=" + pointEnd +
                ", sExtremePoint=" + sExtremePoint +
                ", eExtremePoint=" + eExtremePoint +
                ", crossoverList=" + crossoverList +
                ", isPublic=" + isPublic +
                ", isBorderFromY=" + isBorderFromY +
                ", minBorder=" + minBorder +
                ", maxBorder=" + maxBorder +
                ", A=" + A +
                ", B=" + B +
                ", C=" + C +
                ", K=" + K +
                ", angle=" + angle +
                '}';
    }

    /**
     * Returns the live endpoint objects, not copies.
     */
    public PointF[] getPoint() {
        return new PointF[]{pointStart, pointEnd};
    }

    public void setBorderFromY(boolean borderFromY) {
        isBorderFromY = borderFromY;
    }

    public boolean isBorderFromY() {
        return isBorderFromY;
    }

    /**
     * Copies the name, endpoints and extreme points, and K comes from the copied endpoints. The
     * crossover list, previous line, public flag and borders start at their defaults.
     */
    @Override
    public LayoutLine clone() throws CloneNotSupportedException {
        LayoutLine layoutLine = new LayoutLine(name, pointStart.x, pointStart.y, pointEnd.x, pointEnd.y);
        layoutLine.sExtremePoint = new PointF(sExtremePoint.x, sExtremePoint.y);
        layoutLine.eExtremePoint = new PointF(eExtremePoint.x, eExtremePoint.y);
        return layoutLine;
    }

    @Override
    public int hashCode() {
        if (name != null)
            return name.hashCode();
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || LayoutLine.class != obj.getClass())
            return false;
        LayoutLine layoutLine = (LayoutLine) obj;
        return (name == null) ? layoutLine.name == null : name.equals(layoutLine.name);
    }

}
