package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle;

import android.graphics.PointF;

/**
 * A border of a puzzle layout, in layout units (the layout is the square 0..1 × 0..1). An inner
 * line runs from a point on attachStart to a point on attachEnd, the lines it was cut between;
 * the four outer lines have no attach lines and never move.
 */
public class Line {
    public final PointF start;
    public final PointF end;
    public Line attachStart;
    public Line attachEnd;

    public Line(float startX, float startY, float endX, float endY) {
        start = new PointF(startX, startY);
        end = new PointF(endX, endY);
    }

    /**
     * True when the line runs more up and down than across; it then moves sideways.
     */
    public boolean isVertical() {
        return Math.abs(end.x - start.x) < Math.abs(end.y - start.y);
    }

    public boolean isOuter() {
        return attachStart == null;
    }

    /**
     * Moves the line across itself: a vertical line by dx, a horizontal one by dy.
     */
    public void move(float dx, float dy) {
        if (isVertical()) {
            start.x += dx;
            end.x += dx;
        } else {
            start.y += dy;
            end.y += dy;
        }
    }

    /**
     * Puts the ends back on the attach lines, after one of them has moved.
     */
    public void update() {
        if (attachStart != null) {
            start.set(intersection(this, attachStart));
            end.set(intersection(this, attachEnd));
        }
    }

    public static PointF intersection(Line a, Line b) {
        return intersection(a.start, a.end, b.start, b.end);
    }

    /**
     * Where the unbounded line through a1 and a2 meets the one through b1 and b2 (a1 when they
     * are parallel).
     */
    public static PointF intersection(PointF a1, PointF a2, PointF b1, PointF b2) {
        float dax = a2.x - a1.x, day = a2.y - a1.y, dbx = b2.x - b1.x, dby = b2.y - b1.y;
        float denominator = dax * dby - day * dbx;
        if (denominator == 0) {
            return new PointF(a1.x, a1.y);
        }
        float t = ((b1.x - a1.x) * dby - (b1.y - a1.y) * dbx) / denominator;
        return new PointF(a1.x + t * dax, a1.y + t * day);
    }
}
