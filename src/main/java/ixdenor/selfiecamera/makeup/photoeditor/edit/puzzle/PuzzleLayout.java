package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A collage grid: the square 0..1 × 0..1 cut by lines into areas, one photo each. It starts as one
 * area; each cut splits an area in two, the first part keeping its index and the second coming
 * right after it. A cut line may slant. Padding and radian (pixels) are the gap around each area
 * and the rounding of its corners.
 */
public class PuzzleLayout {
    /**
     * The smallest width or height an area keeps when a line is dragged, in layout units.
     */
    public static final float MIN_AREA_SIZE = 0.08f;

    /**
     * All lines: left, top, right and bottom outer lines first, then the cuts in order.
     */
    public final List<Line> lines = new ArrayList<>();
    public final List<Area> areas = new ArrayList<>();
    public float padding;
    public float radian;

    public PuzzleLayout() {
        Line left = new Line(0, 0, 0, 1), top = new Line(0, 0, 1, 0), right = new Line(1, 0, 1, 1), bottom = new Line(0, 1, 1, 1);
        lines.addAll(Arrays.asList(left, top, right, bottom));
        areas.add(new Area(left, top, right, bottom));
    }

    public int getAreaCount() {
        return areas.size();
    }

    public Area getArea(int index) {
        return areas.get(index);
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public float getRadian() {
        return radian;
    }

    public void setRadian(float radian) {
        this.radian = radian;
    }

    /**
     * Cuts an area with a line from startRatio of the way along its top side to endRatio along
     * its bottom side (vertical), or along its left side to its right side (horizontal).
     */
    public PuzzleLayout cut(int index, boolean vertical, float startRatio, float endRatio) {
        Area area = areas.get(index);
        PointF[] c = area.getCorners();
        Line line;
        if (vertical) {
            line = new Line(c[0].x + (c[1].x - c[0].x) * startRatio, c[0].y + (c[1].y - c[0].y) * startRatio,
                    c[3].x + (c[2].x - c[3].x) * endRatio, c[3].y + (c[2].y - c[3].y) * endRatio);
            line.attachStart = area.top;
            line.attachEnd = area.bottom;
            areas.set(index, new Area(area.left, area.top, line, area.bottom));
            areas.add(index + 1, new Area(line, area.top, area.right, area.bottom));
        } else {
            line = new Line(c[0].x + (c[3].x - c[0].x) * startRatio, c[0].y + (c[3].y - c[0].y) * startRatio,
                    c[1].x + (c[2].x - c[1].x) * endRatio, c[1].y + (c[2].y - c[1].y) * endRatio);
            line.attachStart = area.left;
            line.attachEnd = area.right;
            areas.set(index, new Area(area.left, area.top, area.right, line));
            areas.add(index + 1, new Area(area.left, line, area.right, area.bottom));
        }
        lines.add(line);
        return this;
    }

    /**
     * Cuts an area into equal parts; with slant above 0 the lines lean alternately, each end
     * moved by slant times a part's width.
     */
    public PuzzleLayout cutEqual(int index, boolean vertical, int parts, float slant) {
        for (int left = parts; left > 1; left--) {
            float ratio = 1f / left, lean = (left % 2 == 0 ? slant : -slant) * ratio;
            cut(index + parts - left, vertical, ratio + lean, ratio - lean);
        }
        return this;
    }

    /**
     * Equal rows from the top, row i cut into counts[i] equal pieces.
     */
    public PuzzleLayout rows(float slant, int... counts) {
        return strips(false, slant, counts);
    }

    /**
     * Equal columns from the left, column i cut into counts[i] equal pieces.
     */
    public PuzzleLayout columns(float slant, int... counts) {
        return strips(true, slant, counts);
    }

    private PuzzleLayout strips(boolean vertical, float slant, int... counts) {
        cutEqual(0, vertical, counts.length, slant);
        // From the last strip back, so the earlier strips keep their indices.
        for (int i = counts.length - 1; i >= 0; i--) {
            cutEqual(i, !vertical, counts[i], slant);
        }
        return this;
    }

    /**
     * Moves an inner line by (dx, dy) layout units. A move that would leave an area smaller than
     * MIN_AREA_SIZE is undone and returns false.
     */
    public boolean moveLine(Line line, float dx, float dy) {
        if (line.isOuter()) {
            return false;
        }
        line.move(dx, dy);
        updateLines();
        for (Area area : areas) {
            if (!area.isBigEnough(MIN_AREA_SIZE)) {
                line.move(-dx, -dy);
                updateLines();
                return false;
            }
        }
        return true;
    }

    private void updateLines() {
        for (Line line : lines) {
            line.update();
        }
    }

    /**
     * Everything PuzzleLayoutParser needs to build this layout again, lines where they are now.
     */
    public Info generateInfo() {
        Info info = new Info();
        info.padding = padding;
        info.radian = radian;
        for (Line line : lines.subList(4, lines.size())) {
            info.lines.add(new float[]{line.start.x, line.start.y, line.end.x, line.end.y,
                    lines.indexOf(line.attachStart), lines.indexOf(line.attachEnd)});
        }
        for (Area area : areas) {
            info.areas.add(new int[]{lines.indexOf(area.left), lines.indexOf(area.top), lines.indexOf(area.right), lines.indexOf(area.bottom)});
        }
        return info;
    }

    /**
     * A layout as plain numbers. Lines are numbered as in PuzzleLayout.lines: 0-3 the outer left,
     * top, right and bottom lines, then the inner lines in this list's order.
     */
    public static class Info {
        public float padding;
        public float radian;
        /**
         * Each inner line: start x, start y, end x, end y, and the numbers of its attach lines.
         */
        public List<float[]> lines = new ArrayList<>();
        /**
         * Each area: the numbers of its left, top, right and bottom lines.
         */
        public List<int[]> areas = new ArrayList<>();
    }
}
