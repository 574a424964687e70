/*
 * Exercises the puzzle-style collage screen with three photos of different shapes. Each test picks
 * tools from the tool list by position, then checks piece bounds, the layout object, drawables or
 * pixels drawn from the puzzle view. In mRvTools the tests use position 0 for layout, 1 for
 * border, 2 for ratio, 3 for background, 4 for text, 5 for stickers and 6 for filters. idleUntil
 * advances the looper clock and fails the test when its condition never holds.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static ixdenor.selfiecamera.makeup.photoeditor.activity.EditImageFilterActivityTest.assertColor;
import static ixdenor.selfiecamera.makeup.photoeditor.activity.EditImageFilterActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.crop.CropDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.TextEditorDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzlePiece;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.photopicker.activity.PuzzleViewActivity;
import ixdenor.selfiecamera.makeup.photoeditor.edit.tools.ToolType;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleViewActivityTest {
    private PuzzleViewActivity activity;
    private StubServer server;

    /**
     * Registers the media store and Picasso's context provider, as the host does, points the
     * sticker server at the stub server, and opens the collage with three photos, red on the left
     * and blue on the right.
     */
    @Before
    public void setUp() throws Exception {
        // The server and its property are set before the activity is built, and stopServer removes
        // both.
        server = new StubServer(0, new File("stubs/server/data"));
        System.setProperty("app.server", server.url());
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(PicassoProvider.class, "ixdenor.selfiecamera.makeup.photoeditor.com.squareup.picasso");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Photos are 300x200 landscape, 200x300 portrait and 250x250 square; the first element of
        // each photo() result is used as the id.
        long[] ids = {photo("a.jpg", 300, 200, 0)[0], photo("b.jpg", 200, 300, 0)[0], photo("c.jpg", 250, 250, 0)[0]};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleViewActivity.class)
                .putExtra("photo_id_list", ids).putExtra("photo_orientation_list", new int[3]).putExtra("IsEdit", true);
        activity = Robolectric.buildActivity(PuzzleViewActivity.class, intent).setup().get();
        // Pieces fill in after setup, so the test waits until all three exist.
        idleUntil(() -> activity.puzzleView.getPuzzlePieces().size() == 3);
    }

    @After
    public void stopServer() {
        System.clearProperty("app.server");
        server.stop();
    }

    /** Runs the main looper, with the clock (Picasso batches its results), until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds, each advancing the looper clock 20 ms and sleeping 5 ms. The
        // final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tap(RecyclerView list, int position) throws InterruptedException {
        // Scrolling first lets a holder be bound for a position that starts off screen; the wait
        // covers the layout that creates it.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends DOWN then UP at the centre of the piece's bounds straight to the puzzle view, so
     * coordinates are the view's own.
     */
    private void tapPiece(int index) {
        RectF r = area(index);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.puzzleView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.centerX(), r.centerY(), 0));
        }
    }

    private RectF area(int index) {
        PuzzlePiece piece = activity.puzzleView.getPuzzlePieces().get(index);
        // Bounds are taken against the whole view rectangle and shrunk by the current piece
        // padding, so they move whenever the padding or layout changes.
        return piece.area.getBounds(new RectF(0, 0, activity.puzzleView.getWidth(), activity.puzzleView.getHeight()), activity.puzzleView.getPiecePadding());
    }

    private Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(activity.puzzleView.getWidth(), activity.puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.puzzleView.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void opensWithEveryPieceFilledAndALayoutPickReLaysThem() throws Exception {
        int portraitHeight = 0;
        for (PuzzlePiece piece : activity.puzzleView.getPuzzlePieces()) {
            Bitmap bitmap = ((BitmapDrawable) piece.getDrawable()).getBitmap();
            // Only portrait bitmaps count, so the result is the tallest portrait height, or 0 if
            // there is none.
            portraitHeight = Math.max(portraitHeight, bitmap.getHeight() > bitmap.getWidth() ? bitmap.getHeight() : 0);
        }
        // The portrait photo keeps the screen width as its height.
        assertEquals(activity.deviceWidth, portraitHeight);
        // A quarter in from the left of piece 0, at mid-height, shows red.
        assertColor(Color.RED, screen().getPixel((int) (area(0).left + area(0).width() / 4), (int) area(0).centerY()));

        // Kept so the test can check by identity that closing the layout tool restores this very
        // layout.
        Object first = activity.puzzleView.getPuzzleLayout();
        RectF before = area(0);
        tap(activity.mRvTools, 0);
        assertEquals(ToolType.CHANGE_LAYOUT, activity.currentMode);
        // Layout 4 gives piece 0 bounds that differ from the starting layout.
        tap(activity.puzzleList, 4);
        assertNotEquals(before, area(0));
        // The picked layout keeps the collage's padding and corners.
        assertEquals(6, activity.puzzleView.getPuzzleLayout().getPadding(), 0);
        assertEquals(15, activity.puzzleView.getPuzzleLayout().getRadian(), 0);
        activity.findViewById(R.id.imgCloseLayout).performClick();
        assertSame(first, activity.puzzleView.getPuzzleLayout());
        assertEquals(before, area(0));
    }

    @Test
    public void borderSlidersMovePieceEdgesAndARatioReshapesTheCollage() throws Exception {
        RectF before = area(0);
        // Tool 1 opens the border sliders; imgSaveLayout keeps their changes.
        tap(activity.mRvTools, 1);
        activity.sbChangeBorderSize.setProgress(20);
        activity.sbChangeBorderRadius.setProgress(40);
        // A border size of 20 moves piece 0's left edge 14 px inward, within half a pixel. The
        // radius of 40 is used as given.
        assertEquals(before.left + 14, area(0).left, 0.5);
        assertEquals(40, activity.puzzleView.getPieceRadian(), 0);
        activity.findViewById(R.id.imgSaveLayout).performClick();

        tap(activity.mRvTools, 2);
        // Ratio item 8 is 16:9. The wait ends once the view is wider than tall, and the padding of
        // 20 from the border step survives the re-layout.
        tap(activity.ratioList, 8);
        idleUntil(() -> activity.puzzleView.getHeight() < activity.puzzleView.getWidth());
        assertEquals(16 / 9f, activity.puzzleView.getWidth() / (float) activity.puzzleView.getHeight(), 0.02);
        assertEquals(20, activity.puzzleView.getPiecePadding(), 0);
    }

    @Test
    public void backgroundColourShowsAndCloseRestoresWhite() throws Exception {
        tap(activity.mRvTools, 3);
        tap(activity.rvBackgroundColor, 2);
        // Background colour item 2 is #F44336, and the pixel at (2, 2) shows it.
        assertColor(Color.parseColor("#F44336"), screen().getPixel(2, 2));
        activity.findViewById(R.id.tv_blur).performClick();
        tap(activity.rvBackgroundBlur, 0);
        // The blur background arrives later as a BitmapDrawable, with background resource mode 2.
        idleUntil(() -> activity.puzzleView.getBackground() instanceof BitmapDrawable);
        assertEquals(2, activity.puzzleView.getBackgroundResourceMode());
        activity.findViewById(R.id.imgCloseBackground).performClick();
        // Closing the tool discards both picks and leaves a white ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) activity.puzzleView.getBackground()).getColor());
        assertColor(Color.WHITE, screen().getPixel(2, 2));
    }

    @Test
    public void pieceToolsChangeOnlyTheTappedPiece() throws Exception {
        tapPiece(0);
        assertEquals(ToolType.PIECE, activity.currentMode);
        Bitmap before = screen();
        // The sample point sits a quarter in from the left of piece 0, at mid-height, and shows
        // red before any change.
        int x = (int) (area(0).left + area(0).width() / 4), y = (int) area(0).centerY();
        // After control 4, the sample shows the blue from the other side of the photo.
        tap(activity.rvPieceControl, 4);
        Bitmap flipped = screen();
        assertColor(Color.BLUE, flipped.getPixel(x, y));
        RectF other = area(1);
        // Piece 1 is compared every 5 px across its middle half to show that the control changed
        // only piece 0.
        for (int px = (int) (other.left + other.width() / 4); px < other.right - other.width() / 4; px += 5) {
            assertEquals(before.getPixel(px, (int) other.centerY()), flipped.getPixel(px, (int) other.centerY()));
        }
        tap(activity.rvPieceControl, 3);
        // After control 3, the point 30 px lower shows red.
        assertColor(Color.RED, screen().getPixel(x, y + 30));

        tap(activity.rvPieceControl, 2);
        // Control 2 opens the crop dialog.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CropDialogFragment.TAG));
        // The gallery's "change" pick arrives here.
        activity.replaceCurrentPiece(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        assertEquals(40, ((BitmapDrawable) activity.puzzleView.getPuzzlePieces().get(0).getDrawable()).getBitmap().getWidth());
        // Back leaves piece mode and returns to no tool.
        activity.onBackPressed();
        assertEquals(ToolType.NONE, activity.currentMode);
    }

    @Test
    public void filterPickFiltersEveryPieceAndCloseRestoresTheOriginals() throws Exception {
        // Drawables are kept by reference, so restoration can be checked by identity.
        List<Drawable> originals = new ArrayList<>();
        for (PuzzlePiece piece : activity.puzzleView.getPuzzlePieces()) {
            originals.add(piece.getDrawable());
        }
        tap(activity.mRvTools, 6);
        idleUntil(() -> activity.rvFilterView.getAdapter() != null);
        tap(activity.rvFilterView, 1);
        // Pieces are filtered one by one; once piece 2 has changed, piece 0 must differ too.
        idleUntil(() -> activity.puzzleView.getPuzzlePieces().get(2).getDrawable() != originals.get(2));
        assertNotSame(originals.get(0), activity.puzzleView.getPuzzlePieces().get(0).getDrawable());
        activity.findViewById(R.id.imgCloseFilter).performClick();
        assertSame(originals.get(0), activity.puzzleView.getPuzzlePieces().get(0).getDrawable());

        // A piece replaced since then is what a second visit's close puts back.
        tapPiece(0);
        // The tap above enters piece mode; back leaves it before the filter tool opens again.
        activity.replaceCurrentPiece(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        activity.onBackPressed();
        Drawable replaced = activity.puzzleView.getPuzzlePieces().get(0).getDrawable();
        tap(activity.mRvTools, 6);
        // Close is pressed only after loading has ended.
        idleUntil(() -> activity.loadingView.getVisibility() == View.GONE);
        activity.findViewById(R.id.imgCloseFilter).performClick();
        assertSame(replaced, activity.puzzleView.getPuzzlePieces().get(0).getDrawable());

        tap(activity.mRvTools, 6);
        idleUntil(() -> activity.rvFilterView.getAdapter() != null);
        // After the filter is saved, tapping piece 1 enters piece mode again.
        activity.findViewById(R.id.imgSaveFilter).performClick();
        tapPiece(1);
        assertEquals(ToolType.PIECE, activity.currentMode);
    }

    @Test
    public void textAndStickersGoOnTheCollageAndTwoBacksClearThem() throws Exception {
        tap(activity.mRvTools, 4);
        // Tool 4 opens the text editor, found as a fragment by its tag.
        TextEditorDialogFragment editor = (TextEditorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG);
        editor.addTextEditText.setText("Hello");
        editor.getView().findViewById(R.id.btnSave).performClick();
        assertEquals(1, activity.puzzleView.getStickers().size());
        activity.findViewById(R.id.imgSaveText).performClick();

        tap(activity.mRvTools, 5);
        // The three sticker tabs appear once the categories arrive from the stub server.
        idleUntil(() -> activity.stickertabs.getTabCount() == 3);
        activity.addSticker(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        activity.stickerAlpha.setProgress(100);
        // The alpha bar acts on the sticker just added, which is the second one on the collage.
        assertEquals(100, activity.puzzleView.getStickers().get(1).getAlpha());
        activity.addNewSticker.performClick();
        // After addNewSticker, the first back keeps both stickers. The second back clears them all
        // and leaves tool mode.
        activity.onBackPressed();
        assertEquals(2, activity.puzzleView.getStickers().size());
        activity.onBackPressed();
        assertTrue(activity.puzzleView.getStickers().isEmpty());
        assertEquals(ToolType.NONE, activity.currentMode);
    }

    @Test
    public void saveAsksForStorageThenWritesTheCollageAndOpensTheShareScreen() throws Exception {
        // Storage is denied so the save must ask first; request code 52 identifies that request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.exitSave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.saveBtn).performClick();
        assertEquals(52, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Only the permission request started; nothing was saved yet.
        shadowOf(activity).getNextStartedActivity();
        // Removing the one queued start leaves nothing behind it.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting storage and replaying the result under code 52 lets the save go ahead.
        activity.onRequestPermissionsResult(52, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), started.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(new File(started.getStringExtra("path")).getPath());
        // The collage is written 1920 px wide, and view points are scaled by 6 to find the same
        // spot in the file.
        assertEquals(1920, saved.getWidth());
        assertColor(Color.RED, saved.getPixel((int) ((area(0).left + area(0).width() / 4) * 6), (int) (area(0).centerY() * 6)));
    }

    @Test
    public void backAsksBeforeDiscarding() {
        // Back with no tool open asks before discarding; the positive button finishes the
        // activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
