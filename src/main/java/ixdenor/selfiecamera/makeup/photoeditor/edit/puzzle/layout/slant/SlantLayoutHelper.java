/*
 * Builds the slanted collage layouts for a photo count. Each int array becomes one PuzzleLayout
 * through rows, with SLANT as its first argument, and its entries add up to the count. Two photos
 * also get one cut layout, appended after the strips. Layouts come back in the order they are
 * built.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.layout.slant;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzleLayout;

/**
 * The collage layouts with slanted lines, for 2 to 9 photos (one photo has nothing to slant).
 */
public class SlantLayoutHelper {
    /**
     * How far each end of a line leans, as a part of a piece's width.
     */
    private static final float SLANT = 0.25f;

    /**
     * Counts outside 2 to 9 give an empty list; otherwise there are three layouts for 2, four for
     * 3 and 4, and three each for 5 to 9.
     */
    public static List<PuzzleLayout> getAllThemeLayout(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        switch (pieceCount) {
            case 2:
                addStrips(layouts, new int[]{2}, new int[]{1, 1});
                layouts.add(new PuzzleLayout().cut(0, true, 0.2f, 0.6f));
                break;
            case 3:
                addStrips(layouts, new int[]{3}, new int[]{1, 1, 1}, new int[]{1, 2}, new int[]{2, 1});
                break;
            case 4:
                addStrips(layouts, new int[]{2, 2}, new int[]{4}, new int[]{1, 3}, new int[]{3, 1});
                break;
            case 5:
                addStrips(layouts, new int[]{2, 3}, new int[]{3, 2}, new int[]{2, 1, 2});
                break;
            case 6:
                addStrips(layouts, new int[]{3, 3}, new int[]{2, 2, 2}, new int[]{2, 4});
                break;
            case 7:
                addStrips(layouts, new int[]{2, 3, 2}, new int[]{3, 1, 3}, new int[]{3, 4});
                break;
            case 8:
                addStrips(layouts, new int[]{4, 4}, new int[]{2, 2, 2, 2}, new int[]{3, 2, 3});
                break;
            case 9:
                addStrips(layouts, new int[]{3, 3, 3}, new int[]{4, 1, 4}, new int[]{2, 3, 4});
                break;
        }
        return layouts;
    }

    private static void addStrips(List<PuzzleLayout> layouts, int[]... rows) {
        for (int[] counts : rows) {
            // StraightLayoutHelper passes 0 in this place, so the same counts there give the
            // straight version.
            layouts.add(new PuzzleLayout().rows(SLANT, counts));
        }
    }
}
