package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle;

/**
 * Builds a new PuzzleLayout from a PuzzleLayout.Info, so a layout can be copied.
 */
public class PuzzleLayoutParser {

    public static PuzzleLayout parse(PuzzleLayout.Info info) {
        PuzzleLayout layout = new PuzzleLayout();
        layout.areas.clear();
        for (float[] l : info.lines) {
            Line line = new Line(l[0], l[1], l[2], l[3]);
            // A line's attach lines always come before it.
            line.attachStart = layout.lines.get((int) l[4]);
            line.attachEnd = layout.lines.get((int) l[5]);
            layout.lines.add(line);
        }
        for (int[] a : info.areas) {
            layout.areas.add(new Area(layout.lines.get(a[0]), layout.lines.get(a[1]), layout.lines.get(a[2]), layout.lines.get(a[3])));
        }
        layout.setPadding(info.padding);
        layout.setRadian(info.radian);
        return layout;
    }
}
