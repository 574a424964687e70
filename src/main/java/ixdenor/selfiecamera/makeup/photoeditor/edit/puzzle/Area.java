package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One cell of a puzzle layout: the four-sided shape between its left, top, right and bottom
 * lines. Its corners are where those lines meet, so it follows them when they move.
 */
public class Area {
    public Line left, top, right, bottom;

    public Area(Line left, Line top, Line right, Line bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Line[] getLines() {
        return new Line[]{left, top, right, bottom};
    }

    /**
     * The corners in layout units, clockwise on screen: left-top, right-top, right-bottom,
     * left-bottom.
     */
    public PointF[] getCorners() {
        return new PointF[]{Line.intersection(left, top), Line.intersection(top, right),
                Line.intersection(right, bottom), Line.intersection(bottom, left)};
    }

    /**
     * The corners mapped into bounds, each side moved inwards by padding pixels.
     */
    public PointF[] getCorners(RectF bounds, float padding) {
        PointF[] p = getCorners();
        for (PointF point : p) {
            point.set(bounds.left + point.x * bounds.width(), bounds.top + point.y * bounds.height());
        }
        if (padding == 0) {
            return p;
        }
        PointF[][] sides = new PointF[4][];
        for (int i = 0; i < 4; i++) {
            PointF a = p[i], b = p[(i + 1) % 4];
            float length = (float) Math.hypot(b.x - a.x, b.y - a.y);
            // Clockwise on screen, (-dy, dx) points into the shape.
            float nx = -(b.y - a.y) / length * padding, ny = (b.x - a.x) / length * padding;
            sides[i] = new PointF[]{new PointF(a.x + nx, a.y + ny), new PointF(b.x + nx, b.y + ny)};
        }
        PointF[] inset = new PointF[4];
        for (int i = 0; i < 4; i++) {
            PointF[] before = sides[(i + 3) % 4];
            inset[i] = Line.intersection(before[0], before[1], sides[i][0], sides[i][1]);
        }
        return inset;
    }

    /**
     * The bounding box of the padded shape, which a picture covers when it fills the area.
     */
    public RectF getBounds(RectF bounds, float padding) {
        PointF[] p = getCorners(bounds, padding);
        RectF rect = new RectF(p[0].x, p[0].y, p[0].x, p[0].y);
        for (PointF point : p) {
            rect.union(point.x, point.y);
        }
        return rect;
    }

    /**
     * The padded shape with each corner rounded by radian pixels (at most half of a side).
     */
    public Path getPath(RectF bounds, float padding, float radian) {
        PointF[] p = getCorners(bounds, padding);
        Path path = new Path();
        for (int i = 0; i < 4; i++) {
            PointF corner = p[i], before = p[(i + 3) % 4], after = p[(i + 1) % 4];
            PointF in = towards(corner, before, radian), out = towards(corner, after, radian);
            if (i == 0) {
                path.moveTo(in.x, in.y);
            } else {
                path.lineTo(in.x, in.y);
            }
            path.quadTo(corner.x, corner.y, out.x, out.y);
        }
        path.close();
        return path;
    }

    private static PointF towards(PointF from, PointF to, float distance) {
        float length = (float) Math.hypot(to.x - from.x, to.y - from.y);
        float t = length == 0 ? 0 : Math.min(distance, length / 2) / length;
        return new PointF(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
    }

    /**
     * True when the point (in the same units as bounds) lies inside the unpadded shape.
     */
    public boolean contains(RectF bounds, float x, float y) {
        PointF[] p = getCorners(bounds, 0);
        for (int i = 0; i < 4; i++) {
            PointF a = p[i], b = p[(i + 1) % 4];
            if ((b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True while each side is at least min layout units long, measured across the shape.
     */
    public boolean isBigEnough(float min) {
        PointF[] p = getCorners();
        return p[1].x - p[0].x >= min && p[2].x - p[3].x >= min && p[3].y - p[0].y >= min && p[2].y - p[1].y >= min;
    }
}
