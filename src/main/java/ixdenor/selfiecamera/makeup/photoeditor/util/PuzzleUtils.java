/*
 * Gathers the theme layouts for a given number of pieces into one new list: slant layouts first,
 * straight ones after.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzleLayout;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.layout.slant.SlantLayoutHelper;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.layout.straight.StraightLayoutHelper;

public class PuzzleUtils {

    //获取布局模版
    public static List<PuzzleLayout> getPuzzleLayouts(int pieceSize) {
        final List<PuzzleLayout> layouts = new ArrayList<>();
        // The order of the two addAll calls decides which layouts come first in the list.
        layouts.addAll(SlantLayoutHelper.getAllThemeLayout(pieceSize));
        layouts.addAll(StraightLayoutHelper.getAllThemeLayout(pieceSize));
        return layouts;
    }

}
