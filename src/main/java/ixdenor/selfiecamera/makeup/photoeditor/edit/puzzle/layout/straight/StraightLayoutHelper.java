/*
 * Builds the straight-lined collage layouts for a photo count. Most come from int arrays passed to
 * rows with a leading 0, whose entries add up to the count. Columns and cut layouts follow the
 * strips, and one photo gets a bare PuzzleLayout. The leading 0 sits where SlantLayoutHelper
 * passes its slant.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.layout.straight;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzleLayout;

/**
 * The collage layouts with straight lines, for 1 to 9 photos.
 */
public class StraightLayoutHelper {

    /**
     * Counts outside 1 to 9 give an empty list; otherwise there is one layout for 1, four for 2,
     * six for 3 and 4, and five each for 5 to 9.
     */
    public static List<PuzzleLayout> getAllThemeLayout(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        switch (pieceCount) {
            case 1:
                layouts.add(new PuzzleLayout());
                break;
            case 2:
                // Two layouts from rows, then two cut layouts that differ only in their boolean
                // argument.
                layouts.add(new PuzzleLayout().rows(0, 2));
                layouts.add(new PuzzleLayout().rows(0, 1, 1));
                layouts.add(new PuzzleLayout().cut(0, true, 1 / 3f, 1 / 3f));
                layouts.add(new PuzzleLayout().cut(0, false, 1 / 3f, 1 / 3f));
                break;
            case 3:
                addStrips(layouts, new int[]{3}, new int[]{1, 1, 1}, new int[]{1, 2}, new int[]{2, 1});
                // columns takes counts as rows does: 1 and 2 add up to 3, and every columns call
                // below adds up to its case in the same way.
                layouts.add(new PuzzleLayout().columns(0, 1, 2));
                layouts.add(new PuzzleLayout().columns(0, 2, 1));
                break;
            case 4:
                addStrips(layouts, new int[]{2, 2}, new int[]{4}, new int[]{1, 1, 1, 1}, new int[]{1, 3}, new int[]{3, 1});
                layouts.add(new PuzzleLayout().columns(0, 1, 3));
                break;
            case 5:
                addStrips(layouts, new int[]{2, 3}, new int[]{3, 2}, new int[]{2, 1, 2}, new int[]{1, 3, 1});
                layouts.add(new PuzzleLayout().columns(0, 2, 3));
                break;
            case 6:
                addStrips(layouts, new int[]{3, 3}, new int[]{2, 2, 2}, new int[]{2, 4}, new int[]{1, 4, 1});
                layouts.add(new PuzzleLayout().columns(0, 1, 4, 1));
                break;
            case 7:
                addStrips(layouts, new int[]{2, 3, 2}, new int[]{3, 1, 3}, new int[]{3, 4}, new int[]{4, 3});
                layouts.add(new PuzzleLayout().columns(0, 2, 3, 2));
                break;
            case 8:
                addStrips(layouts, new int[]{4, 4}, new int[]{2, 2, 2, 2}, new int[]{3, 2, 3}, new int[]{2, 4, 2});
                layouts.add(new PuzzleLayout().columns(0, 3, 2, 3));
                break;
            case 9:
                addStrips(layouts, new int[]{3, 3, 3}, new int[]{4, 1, 4}, new int[]{2, 5, 2}, new int[]{2, 3, 4});
                layouts.add(new PuzzleLayout().columns(0, 4, 1, 4));
                break;
        }
        return layouts;
    }

    private static void addStrips(List<PuzzleLayout> layouts, int[]... rows) {
        for (int[] counts : rows) {
            // The 0 gives straight lines between the pieces.
            layouts.add(new PuzzleLayout().rows(0, counts));
        }
    }
}
