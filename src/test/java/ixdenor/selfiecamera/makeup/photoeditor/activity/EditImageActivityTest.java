/*
 * Tests the photo editor through its tool row, using the MediaProvider content provider and a
 * StubServer over stubs/server/data whose URL goes out through app.server. Native graphics mode
 * gives bitmaps real pixels. Helpers from EditImageFilterActivityTest create photos in the media
 * store, check colours and poll the main looper. open() builds the editor and waits for the photo,
 * tool() taps a named tool, stroke() drags a finger across a view, and dialog() waits for a tagged
 * DialogFragment. Most tests compare the editor's bitmap before and after a tool is applied,
 * cancelled or backed out of.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static ixdenor.selfiecamera.makeup.photoeditor.activity.EditImageFilterActivityTest.assertColor;
import static ixdenor.selfiecamera.makeup.photoeditor.activity.EditImageFilterActivityTest.idleUntil;
import static ixdenor.selfiecamera.makeup.photoeditor.activity.EditImageFilterActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.StickerPagerAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.Sticker;
import ixdenor.selfiecamera.makeup.photoeditor.edit.tools.ToolType;
import ixdenor.selfiecamera.makeup.photoeditor.fragments.StickersFragment;
import stubserver.StubServer;

/** The photo editor, each job as a user reaches it: open, tools, apply or back, save, leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {
    /**
     * Started fresh for each test and stopped in stopServer.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Registered so photo() can find its rows and the editor can load a photo by media store
        // id.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // A fixed folder of stub answers, shared by every test, unlike the temp folder used for
        // feedback.
        server = new StubServer(0, new File("stubs/server/data"));
        System.setProperty("app.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.server");
        server.stop();
    }

    /** The editor as the gallery opens it, on a 300x200 photo; the loading overlay gone. */
    private static EditImageActivity open() throws Exception {
        // Returns {id, orientation in degrees}, with orientation 0 for this upright 300x200 photo.
        long[] photo = photo("edit.jpg", 300, 200, 0);
        // Carries one id and one orientation in the same parallel arrays the gallery sends.
        return open(new Intent().putExtra("photo_id_list", new long[]{photo[0]}).putExtra("photo_orientation_list", new int[]{(int) photo[1]}).putExtra("IsEdit", true));
    }

    private static EditImageActivity open(Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class).putExtras(extras);
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Both conditions are needed: the overlay gone and the editor view shown, which together
        // mean the photo has loaded.
        idleUntil(() -> activity.loadingView.getVisibility() == View.GONE && activity.mPhotoEditorView.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Taps a tool of the tool row. */
    private static void tool(EditImageActivity activity, String name) throws Exception {
        int position = 0;
        // Finds the tool by its mToolName. A name not in the list runs past the end and throws.
        while (!activity.mEditingToolsAdapter.mToolList.get(position).mToolName.equals(name)) {
            position++;
        }
        // The RecyclerView only has view holders for laid-out rows, so it scrolls first; otherwise
        // a tool off screen would give null.
        activity.mRvTools.scrollToPosition(position);
        // An effectively final copy for the lambda below.
        int p = position;
        idleUntil(() -> activity.mRvTools.findViewHolderForAdapterPosition(p) != null);
        activity.mRvTools.findViewHolderForAdapterPosition(p).itemView.performClick();
        // Some tools show the loading overlay while they prepare, so it waits for it to go.
        idleUntil(() -> activity.loadingView.getVisibility() == View.GONE);
    }

    private static void stroke(View view, float y) {
        // Every event shares one down time, so the view reads them as a single gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves every 20 px from x=20 while x is below width-10. For a width of 100 that is moves
        // at 20, 40, 60 and 80, then the up at 90.
        for (int x = 20; x < view.getWidth() - 10; x += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, view.getWidth() - 10, y, 0));
    }

    private static DialogFragment dialog(EditImageActivity activity, String tag) throws Exception {
        // Fragment transactions commit later, so the tag is polled until the fragment exists.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The sticker alone, drawn on a bitmap the size of the view. */
    static Bitmap drawn(View view, Sticker sticker) {
        // Drawn alone on a transparent bitmap, so comparing two results checks the sticker's own
        // look without the photo behind it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean samePixels(Bitmap a, Bitmap b) {
        // The sizes are compared first, so bitmaps of different size count as different.
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight() && a.sameAs(b);
    }

    @Test
    public void aFailedCategoryFetchTakesTheSpinnerDown() throws Exception {
        // Stopped before the editor opens, so its category request fails.
        server.stop();
        EditImageActivity offline = open();
        // Both the spinner and its loading text must come down after the failure.
        idleUntil(() -> offline.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, offline.tv_loading.getVisibility());
    }

    @Test
    public void opensACameraShotByPathAndAGalleryPickByIdUpright() throws Exception {
        long[] rotated = photo("shot.jpg", 300, 200, ExifInterface.ORIENTATION_ROTATE_90);
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/shot.jpg");
        // The camera path passes a file path instead of a media store id.
        EditImageActivity camera = open(new Intent().putExtra("IsCamera", true).putExtra("SELECTED_PHOTOS", shot.getPath()));
        Bitmap shown = camera.mPhotoEditorView.getCurrentBitmap();
        // The 300x200 photo tagged ROTATE_90 is shown upright and scaled to 853x1280, since
        // 1280*200/300 = 853.33 truncated. The stored left red half ends up at the top, which is
        // why (426,20) is red and (426,1260) is blue.
        assertEquals(853, shown.getWidth());
        assertEquals(1280, shown.getHeight());
        assertColor(Color.RED, shown.getPixel(426, 20));
        assertColor(Color.BLUE, shown.getPixel(426, 1260));

        // The media store reads the EXIF tag as 90 degrees.
        assertEquals(90, rotated[1]);
        EditImageActivity gallery = open(new Intent().putExtra("photo_id_list", new long[]{rotated[0]}).putExtra("photo_orientation_list", new int[]{90}));
        shown = gallery.mPhotoEditorView.getCurrentBitmap();
        // Opened by id, the photo is turned upright at its own size: 200x300, red on top and blue
        // below.
        assertEquals(200, shown.getWidth());
        assertEquals(300, shown.getHeight());
        assertColor(Color.RED, shown.getPixel(100, 10));
        assertColor(Color.BLUE, shown.getPixel(100, 290));

        // a picked image handed back (request 123) is turned upright too
        gallery.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rotated[0])));
        // A height of 300 instead of 200 shows the picked image was rotated.
        assertEquals(300, gallery.mPhotoEditorView.getCurrentBitmap().getHeight());
    }

    @Test
    public void aTextAndAStickerAddedAndAppliedChangeThePhoto() throws Exception {
        EditImageActivity activity = open();
        Bitmap before = activity.mPhotoEditorView.getCurrentBitmap();
        tool(activity, "Text");
        DialogFragment editor = dialog(activity, "TextEditorDialogFragment");
        ((EditText) editor.getView().findViewById(R.id.add_text_edit_text)).setText("Hello");
        editor.getView().findViewById(R.id.btnSave).performClick();
        idleUntil(() -> activity.mPhotoEditorView.getStickers().size() == 1);
        // The alpha seek bar appears while a sticker is selected.
        assertEquals(View.VISIBLE, activity.stickerAlpha.getVisibility());
        // a tap on the text keeps the colour it was given
        Sticker text = activity.mPhotoEditorView.getCurrentSticker();
        // The look is captured before the tap so it can be compared with the look after it.
        Bitmap untapped = drawn(activity.mPhotoEditorView, text);
        PointF centre = text.getMappedCenterPoint();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the sticker's centre make a tap on it.
        activity.mPhotoEditorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0));
        activity.mPhotoEditorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, centre.x, centre.y, 0));
        assertTrue(samePixels(untapped, drawn(activity.mPhotoEditorView, text)));
        // The progress is passed on to the current sticker as its alpha unchanged: 200 gives 200.
        activity.stickerAlpha.setProgress(200);
        assertEquals(200, activity.mPhotoEditorView.getCurrentSticker().getAlpha());
        activity.findViewById(R.id.imgSaveText).performClick();
        // Applying merges the stickers into a new bitmap and empties the sticker list.
        idleUntil(() -> activity.mPhotoEditorView.getStickers().isEmpty() && activity.loadingView.getVisibility() == View.GONE);
        Bitmap withText = activity.mPhotoEditorView.getCurrentBitmap();
        assertFalse(samePixels(before, withText));
        // Applying also leaves tool mode.
        assertEquals(ToolType.NONE, activity.currentMode);

        tool(activity, "Sticker");
        // The three tabs come from the stub server's sticker categories, and "Bright" is first.
        idleUntil(() -> activity.stickertabs.getTabCount() == 3);
        assertEquals("Bright", activity.stickertabs.getTabAt(0).getText());
        // instantiateItem gives the fragment for page 0 so its list can be reached.
        StickersFragment page = (StickersFragment) ((StickerPagerAdapter) activity.stickerpager.getAdapter()).instantiateItem(activity.stickerpager, 0);
        // Waits for the adapter, its three items and three laid-out children, so getChildAt(0)
        // below exists.
        idleUntil(() -> page.adapter != null && page.adapter.getItemCount() == 3 && page.rvStickers.getChildCount() == 3);
        View first = page.rvStickers.getChildAt(0);
        t = SystemClock.uptimeMillis();
        // The centre of the first cell, in rvStickers coordinates.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        page.rvStickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.rvStickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One tap on the first sticker adds it to the photo.
        assertEquals(1, activity.mPhotoEditorView.getStickers().size());
        assertEquals(View.VISIBLE, activity.addNewSticker.getVisibility());
        activity.findViewById(R.id.imgSaveSticker).performClick();
        idleUntil(() -> activity.mPhotoEditorView.getStickers().isEmpty() && activity.loadingView.getVisibility() == View.GONE);
        // The comparison is with withText, so the change comes from the sticker itself.
        assertFalse(samePixels(withText, activity.mPhotoEditorView.getCurrentBitmap()));
    }

    @Test
    public void aBrushStrokeAppliedChangesThePhotoAndBackLeavesIt() throws Exception {
        EditImageActivity activity = open();
        Bitmap before = activity.mPhotoEditorView.getCurrentBitmap();
        tool(activity, "Draw");
        // The Draw tool shows the undo control.
        assertEquals(View.VISIBLE, activity.undo.getVisibility());
        stroke(activity.mPhotoEditorView, activity.mPhotoEditorView.getHeight() / 2f);
        // getDrawBitmap(before) lays the brush strokes over the photo, so one stroke makes it
        // differ.
        assertFalse(samePixels(before, activity.mPhotoEditor.getBrushDrawingView().getDrawBitmap(before)));
        activity.undo.performClick();
        // Undo removes the only stroke, so the composite matches the photo again. Redo below
        // brings the stroke back before it is applied.
        assertTrue(samePixels(before, activity.mPhotoEditor.getBrushDrawingView().getDrawBitmap(before)));
        activity.redo.performClick();
        activity.findViewById(R.id.imgSaveBrush).performClick();
        idleUntil(() -> activity.loadingView.getVisibility() == View.GONE);
        Bitmap drawn = activity.mPhotoEditorView.getCurrentBitmap();
        assertFalse(samePixels(before, drawn));
        assertEquals(ToolType.NONE, activity.currentMode);

        tool(activity, "Draw");
        stroke(activity.mPhotoEditorView, activity.mPhotoEditorView.getHeight() / 4f);
        // Back with Draw open drops the new stroke: the bitmap object is the same, the brush layer
        // is empty, mode is NONE and no discard dialog appears.
        activity.onBackPressed();
        assertSame(drawn, activity.mPhotoEditorView.getCurrentBitmap());
        assertTrue(samePixels(drawn, activity.mPhotoEditor.getBrushDrawingView().getDrawBitmap(drawn)));
        assertEquals(ToolType.NONE, activity.currentMode);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void filterAppliesThroughTheRenderAndBackClearsOverlayAndAdjust() throws Exception {
        EditImageActivity activity = open();
        Bitmap before = activity.mPhotoEditorView.getCurrentBitmap();
        tool(activity, "Filter");
        // Waits for at least two entries so the child at index 1 exists.
        idleUntil(() -> activity.mRvFilters.getChildCount() > 1);
        // Set to 30 first so that picking a filter visibly resets it to 100.
        activity.filterIntensity.setProgress(30);
        activity.mRvFilters.getChildAt(1).performClick();
        assertEquals(100, activity.filterIntensity.getProgress());
        long t = SystemClock.uptimeMillis();
        // Holding compare hides the GL surface (alpha 0), and releasing shows it again (alpha 1).
        activity.compareFilter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0f, activity.mPhotoEditorView.getGLSurfaceView().getAlpha(), 0f);
        activity.compareFilter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, activity.mPhotoEditorView.getGLSurfaceView().getAlpha(), 0f);
        activity.findViewById(R.id.imgSaveFilter).performClick();
        // Waits for a new bitmap object, which shows the render finished.
        idleUntil(() -> activity.mPhotoEditorView.getCurrentBitmap() != before && activity.loadingView.getVisibility() == View.GONE);
        // the effect stand-in leaves the pixels as they are
        assertTrue(samePixels(before, activity.mPhotoEditorView.getCurrentBitmap()));

        Bitmap filtered = activity.mPhotoEditorView.getCurrentBitmap();
        tool(activity, "Overlay");
        idleUntil(() -> activity.mRvOverlays.getChildCount() > 1);
        activity.mRvOverlays.getChildAt(1).performClick();
        // Picking an overlay sets its intensity to 70.
        assertEquals(70, activity.overlayIntensity.getProgress());
        activity.findViewById(R.id.imgCloseOverlay).performClick();
        assertEquals(ToolType.NONE, activity.currentMode);
        tool(activity, "Adjust");
        // The adjust change is never applied, so after back the bitmap is still the filtered one.
        activity.adjustSeekBar.setProgress(80);
        activity.onBackPressed();
        assertEquals(ToolType.NONE, activity.currentMode);
        assertSame(filtered, activity.mPhotoEditorView.getCurrentBitmap());
    }

    @Test
    public void cropAndMosaicHandBackANewPhotoAndCancelLeavesIt() throws Exception {
        EditImageActivity activity = open();
        tool(activity, "Crop");
        DialogFragment crop = dialog(activity, "CropDialogFragment");
        ((RecyclerView) crop.getView().findViewById(R.id.rvRatio)).findViewHolderForAdapterPosition(1).itemView.performClick();
        crop.getView().findViewById(R.id.btnSave).performClick();
        // Polls on the width, since the crop lands later.
        idleUntil(() -> activity.mPhotoEditorView.getCurrentBitmap().getWidth() == 200);
        Bitmap cropped = activity.mPhotoEditorView.getCurrentBitmap();
        assertEquals(200, cropped.getHeight());

        tool(activity, "Splash");
        DialogFragment splash = dialog(activity, "SplashDialog");
        // Cancel keeps the very same bitmap object.
        splash.getView().findViewById(R.id.btnCancel).performClick();
        assertSame(cropped, activity.mPhotoEditorView.getCurrentBitmap());

        tool(activity, "Mosaic");
        DialogFragment mosaic = dialog(activity, "MosaicDialog");
        View brush = mosaic.getView().findViewById(R.id.brushContainer);
        // A stroke across the brush area's middle paints the mosaic.
        stroke(brush, brush.getHeight() / 2f);
        mosaic.getView().findViewById(R.id.btnSave).performClick();
        // It first waits for a new bitmap, then checks that its pixels differ.
        idleUntil(() -> activity.mPhotoEditorView.getCurrentBitmap() != cropped);
        assertFalse(samePixels(cropped, activity.mPhotoEditorView.getCurrentBitmap()));
        assertEquals(ToolType.NONE, activity.currentMode);
    }

    @Test
    public void saveWritesTheJpegAndOpensTheShareScreenAndAFailedSaveSaysSo() throws Exception {
        EditImageActivity activity = open();
        // exitSave opens a dialog holding the save button.
        activity.findViewById(R.id.exitSave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.saveBtn).performClick();
        // Saving runs in the background. peek leaves the intent in place for
        // getNextStartedActivity below.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), started.getComponent().getClassName());
        File saved = new File(started.getStringExtra("path"));
        // The JPEG goes to DCIM/Beauty Camera and its path is passed to the share screen.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Beauty Camera"), saved.getParentFile());
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(300, written.getWidth());
        // The right half of the 300x200 photo stays blue at (290,100).
        assertColor(Color.BLUE, written.getPixel(290, 100));

        // DCIM/Beauty Camera can't be made: the media store makes no entry
        File folder = saved.getParentFile();
        // File.delete fails on a directory that is not empty, so its files are deleted first.
        for (File f : folder.listFiles()) {
            f.delete();
        }
        folder.delete();
        // A plain file now sits where the folder should be.
        folder.createNewFile();
        activity.findViewById(R.id.exitSave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.saveBtn).performClick();
        idleUntil(() -> "Oop! Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save starts no share screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWithNoToolOpenAsksToDiscard() throws Exception {
        EditImageActivity activity = open();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back with no tool open asks before leaving.
        assertEquals("Discard the changes to this photo?", shadowOf(dialog).getMessage());
        // The negative button keeps the editor open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        // The close control raises the same question, and the positive button finishes the
        // activity.
        activity.findViewById(R.id.exitEditMode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
    }
}
