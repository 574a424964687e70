/*
 * Exercises a puzzle collage view and its layout model under Robolectric. Each test starts from a
 * 400x400 view whose layout splits it at x = 200 into a left and a right area, each holding one
 * bitmap, with listeners that append selection events to a shared list. Touches go through
 * dispatchTouchEvent, so the view's own handling decides whether a gesture selects a piece, swaps
 * two photos, moves the dividing line or goes to a sticker. One test also sends every theme layout
 * through its text form and the parser and compares the result.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.DrawableSticker;
import ixdenor.selfiecamera.makeup.photoeditor.util.PuzzleUtils;

@RunWith(RobolectricTestRunner.class)
public class PuzzleViewTest {
    /**
     * Holds listener events in arrival order, as "selected <position>" or "unselected"; tests
     * compare the whole list, so both the count and the order of callbacks matter.
     */
    private final List<String> calls = new ArrayList<>();
    private PuzzleView view;

    @Before
    public void setUp() {
        view = new PuzzleView(RuntimeEnvironment.getApplication());
        // The view must be measured and laid out at 400x400 before pieces are added, because every
        // touch coordinate below assumes that size: x = 200 is the divider, and x = 100 and x =
        // 300 are the middles of the two pieces.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setPuzzleLayout(new PuzzleLayout().rows(0, 2));
        // The bitmaps are 100x50 and 50x100, so neither matches its tall half-width area and each
        // must be scaled to cover it.
        view.addPieces(Arrays.asList(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888)));
        view.setOnPieceSelectedListener((piece, position) -> calls.add("selected " + position));
        view.setOnPieceUnSelectedListener(() -> calls.add("unselected"));
    }

    @Test
    public void everyThemeLayoutSurvivesTheParserRoundTrip() {
        // Checks photo counts 1 to 9; every count above one must offer at least four layouts, and
        // each layout must have exactly that many areas.
        for (int count = 1; count <= 9; count++) {
            List<PuzzleLayout> layouts = PuzzleUtils.getPuzzleLayouts(count);
            assertTrue(layouts.size() >= (count == 1 ? 1 : 4));
            for (PuzzleLayout layout : layouts) {
                assertEquals(count, layout.getAreaCount());
                if (layout.lines.size() > 4) {
                    layout.moveLine(layout.lines.get(4), 0.01f, 0.01f);
                }
                layout.setPadding(7);
                // Sets padding to 7 first, so the parsed copy must carry both the padding and
                // every area's corners; comparing via Arrays.toString demands identical float
                // values.
                PuzzleLayout copy = PuzzleLayoutParser.parse(layout.generateInfo());
                assertEquals(7, copy.getPadding(), 0);
                for (int i = 0; i < count; i++) {
                    assertTrue(layout.getArea(i).isBigEnough(PuzzleLayout.MIN_AREA_SIZE));
                    assertEquals(Arrays.toString(layout.getArea(i).getCorners()), Arrays.toString(copy.getArea(i).getCorners()));
                }
            }
        }
    }

    @Test
    public void aLineMovesItsBordersButLeavesEveryAreaItsMinimum() {
        PuzzleLayout layout = new PuzzleLayout().rows(0, 1, 2);
        Line middle = layout.lines.get(4), lower = layout.lines.get(5);
        assertTrue(layout.moveLine(middle, 0, 0.2f));
        // The lower row's line follows the border it hangs on.
        assertEquals(0.7f, lower.start.y, 1e-4);
        assertEquals(0.7f, layout.getArea(1).getCorners()[0].y, 1e-4);
        // A further 0.25 would put the border at 0.95 and leave too little room below, so the move
        // is refused and the line stays at 0.7.
        assertFalse(layout.moveLine(middle, 0, 0.25f));
        assertEquals(0.7f, middle.start.y, 1e-4);
        assertFalse(layout.moveLine(layout.lines.get(0), 0.1f, 0));
    }

    @Test
    public void tapsSelectAndDeselectPiecesAndTheGapMovesTheLine() {
        // Tap (down then up) at the middle of the left piece; a first tap selects it and reports
        // position 0.
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertSame(view.getPuzzlePieces().get(0), view.getHandlingPiece());
        // The first tap on the right piece moves the selection to position 1, and a second tap on
        // the already selected piece deselects it, giving the three recorded events.
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        assertEquals(Arrays.asList("selected 0", "selected 1", "unselected"), calls);
        assertNull(view.getHandlingPiece());

        // A drag that starts on the divider at x = 200 moves the line rather than a photo: 240 /
        // 400 = 0.6 in layout units.
        touch(MotionEvent.ACTION_DOWN, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 240, 100);
        touch(MotionEvent.ACTION_UP, 240, 100);
        assertEquals(0.6f, view.getPuzzleLayout().lines.get(4).start.x, 1e-4);
        // The photo grew to cover its wider piece.
        assertTrue(view.getPuzzlePieces().get(0).getMappedBounds().width() >= 240 - 2 * view.getPiecePadding());
        // With touch disabled these taps produce no callbacks, so the list keeps its three
        // entries.
        view.setTouchEnable(false);
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals(3, calls.size());
    }

    @Test
    public void aPhotoDroppedOnAnotherPieceSwapsWithIt() {
        Drawable first = view.getPuzzlePieces().get(0).getDrawable(), second = view.getPuzzlePieces().get(1).getDrawable();
        // Dragging from the middle of piece 0 and releasing over piece 1 exchanges their drawables
        // and fires no selection events.
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        assertSame(second, view.getPuzzlePieces().get(0).getDrawable());
        assertSame(first, view.getPuzzlePieces().get(1).getDrawable());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void unlockedStickersTakeTheTouchesThatLandOnThem() {
        // The anonymous ColorDrawable reports a 100x100 intrinsic size, so the sticker covers the
        // middle of the view around (200, 200).
        view.addSticker(new DrawableSticker(new ColorDrawable(Color.RED) {
            public int getIntrinsicWidth() { return 100; }
            public int getIntrinsicHeight() { return 100; }
        }));
        // Clears the handling sticker that addSticker sets, so the following tap has to find the
        // sticker by hit-testing.
        view.setHandlingSticker(null);
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        // The tap on an unlocked sticker is consumed by the sticker, so the pieces report nothing
        // and the sticker becomes current.
        assertTrue(calls.isEmpty());
        assertSame(view.getStickers().get(0), view.getCurrentSticker());
        view.setLocked(true);
        // Once locked, a tap at (180, 200), still over the sticker, reaches the left piece
        // underneath it and selects position 0.
        touch(MotionEvent.ACTION_DOWN, 180, 200);
        touch(MotionEvent.ACTION_UP, 180, 200);
        assertEquals(Arrays.asList("selected 0"), calls);
    }

    private void touch(int action, float x, float y) {
        // Builds a single-pointer event with down time and event time 0 and no meta state, and
        // recycles it after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
