package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.PointF;

/**
 * Keeps one line of a cell in step with the cell's padding: checkLine puts the line back through
 * its first point, moved by the padding in the given direction (for example (0, 1) moves a top
 * line down by the padding).
 */
public class ChangeLineHandler {
    public LayoutLine line;
    public PointF oriPoint;
    public float directionX, directionY;
    public float padding;

    public ChangeLineHandler(LayoutLine line, float directionX, float directionY) {
        this.line = line;
        this.oriPoint = new PointF(line.getPointStart().x, line.getPointStart().y);
        this.directionX = directionX;
        this.directionY = directionY;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void checkLine() {
        line.changeLine(new PointF(oriPoint.x + directionX * padding, oriPoint.y + directionY * padding));
    }
}
