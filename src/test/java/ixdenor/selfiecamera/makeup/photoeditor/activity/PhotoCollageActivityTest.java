/*
 * Exercises the collage editor end to end in a 1080x1920 px window (360x640 dp at xxhdpi). setUp
 * writes four solid-colour photos to the shared Pictures folder, looks up their media-store ids
 * and opens the activity with the first three. A local stub server serves the sticker data. Tests
 * drive the editor with clicks and dispatched touch events, then draw the photo layer or the whole
 * editor into bitmaps and sample pixels. onPhoto turns a point in a rotated photo's own frame into
 * view coordinates, and assertNear compares colours with a small tolerance.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static ixdenor.selfiecamera.makeup.photoeditor.activity.EditImageActivityTest.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.db.DBHelper;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.TextSticker;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.ImageEntity;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.MultiTouchEntity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoCollageActivityTest {
    /**
     * Colour i fills photo i. Only the first three open with the collage; the fourth, yellow, is
     * added later by addedPhotosJoinTheOthers.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    /**
     * Media-store ids of the written photos, indexed like COLORS and filled in setUp.
     */
    private final long[] ids = new long[COLORS.length];
    private StubServer server;
    private PhotoCollageActivity activity;

    @Before
    public void setUp() throws Exception {
        // Registers the media provider so the query below can resolve each written file to an id.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        for (int i = 0; i < COLORS.length; i++) {
            // Each photo is 600x400, so the pixel (300, 200) that tests sample lies in its middle
            // and carries the plain colour.
            Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
            photo.eraseColor(COLORS[i]);
            File file = new File(folder, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Finds the id by matching the file's absolute path in the DATA column; the activity
            // is given these ids, not paths.
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
                c.moveToFirst();
                ids[i] = c.getLong(0);
            }
        }
        // The stub serves the files under stubs/server/data. Its url becomes the app.server
        // property, which tearDown clears as it stops the server.
        server = new StubServer(0, new File("stubs/server/data"));
        System.setProperty("app.server", server.url());
        activity = open(3);
    }

    @After
    public void tearDown() {
        System.clearProperty("app.server");
        server.stop();
    }

    /**
     * Opens a collage with the first count photos, all with orientation 0, in edit mode. Idling
     * the main looper runs work posted during setup before the activity is returned.
     */
    private PhotoCollageActivity open(int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCollageActivity.class)
                .putExtra("photo_id_list", java.util.Arrays.copyOf(ids, count))
                .putExtra("photo_orientation_list", new int[count]).putExtra("IsEdit", true);
        ActivityController<PhotoCollageActivity> controller = Robolectric.buildActivity(PhotoCollageActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), running the main looper each round. It never
     * fails on timeout, so callers assert the condition afterwards.
     */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The photos come back from the gallery as JPEG: a colour may be off by a few steps. */
    private static void assertNear(int expected, int actual) {
        // Checks alpha, red, green and blue one byte at a time. For example, 0xFFFF0000 against
        // 0xFFFA0302 passes, since each byte differs by less than 8.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 8);
        }
    }

    /** The editor as saved: its drawing with the photos and stickers. */
    private Bitmap screen() {
        View view = activity.mPhotoEditorView;
        // Sized to the laid-out view, so bitmap pixels share the view's coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The photo layer alone. */
    private Bitmap photos() {
        Bitmap bitmap = Bitmap.createBitmap(activity.mPhotoView.getWidth(), activity.mPhotoView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.mPhotoView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The point of the view at (dx, dy) from the photo's centre, in the photo's own turned frame. */
    private static float[] onPhoto(MultiTouchEntity e, float dx, float dy) {
        // Rotates (dx, dy) by the entity's angle and adds its centre. At angle 0 the result is
        // simply (centerX + dx, centerY + dy).
        double c = Math.cos(e.getAngle()), s = Math.sin(e.getAngle());
        return new float[]{(float) (e.getCenterX() + dx * c - dy * s), (float) (e.getCenterY() + dx * s + dy * c)};
    }

    @Test
    public void opensEveryPhotoFannedOutWithTheGuideOnTheFirstVisitOnly() throws Exception {
        List<MultiTouchEntity> photos = activity.mPhotoView.mImageEntities;
        assertEquals(3, photos.size());
        for (int i = 0; i < 3; i++) {
            // All photos are centred on the window: 540 is half of the 1080 px width.
            assertEquals(540, photos.get(i).getCenterX(), 0.01);
            assertEquals(929, photos.get(i).getCenterY(), 0.01);
            // Photo i is turned by i times PI/20, that is 0, 9 and 18 degrees, fanning them out.
            assertEquals(i * Math.PI / 20, photos.get(i).getAngle(), 0.0001);
            assertNear(COLORS[i], ((ImageEntity) photos.get(i)).mBitmap.getPixel(300, 200));
        }
        // The top photo's 600 px width is scaled to 540, half the window width, so its scale
        // factor is 0.9.
        assertEquals(photos.get(2).getScaleFactor() * 600, 540, 1);
        float[] top = onPhoto(photos.get(2), 0, 0);
        // The top photo's centre shows blue, which proves the last entry in the list is drawn over
        // the others.
        assertNear(Color.BLUE, screen().getPixel((int) top[0], (int) top[1]));

        Dialog guide = activity.mGuideDialog;
        assertTrue(guide.isShowing());
        // On this first visit, the swap part of the guide stays hidden.
        assertEquals(View.GONE, guide.findViewById(R.id.guideSwapLayout).getVisibility());
        guide.findViewById(R.id.btn_done).performClick();
        // A second collage opened after Done no longer shows the guide.
        assertFalse(open(1).mGuideDialog.isShowing());
    }

    @Test
    public void aDragMovesTheTouchedPhotoAndADoubleTapSelectsIt() {
        MultiTouchEntity bottom = activity.mPhotoView.mImageEntities.get(0);
        // With the bottom photo at angle 0, this point is (280, 759). If the photo is scaled like
        // the top one (half size 270x180), the point is 10 px inside its top-left corner, and the
        // drag starts there.
        float[] corner = onPhoto(bottom, -260, -170);
        int[] at = new int[2];
        // Events go to the decor view in window coordinates, so the photo view's offset in the
        // window is added to every point.
        activity.mPhotoView.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        long t = 0;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN lands on the corner; MOVE and UP are 200 px up and to the left. The centre
            // therefore goes from (540, 929) to (340, 729).
            float shift = action == MotionEvent.ACTION_DOWN ? 0 : -200;
            window.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, action, at[0] + corner[0] + shift, at[1] + corner[1] + shift, 0));
        }
        assertEquals(340, bottom.getCenterX(), 0.01);
        assertEquals(729, bottom.getCenterY(), 0.01);
        // Touching the photo moves it to the end of the list, which is drawn on top.
        assertEquals(bottom, activity.mPhotoView.mImageEntities.get(2));
        assertNear(Color.RED, screen().getPixel(340, 729));

        // Two taps 60 ms apart at the moved photo's centre form the double tap that selects it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, t += 60, action, at[0] + 340, at[1] + 729, 0));
        }
        assertEquals(bottom, activity.mSelectedEntity);
    }

    @Test
    public void borderSizeShadowAndColourChangeHowEveryPhotoIsDrawn() {
        // The sheet is shown first so the test can check that the shadow button leaves it visible.
        activity.layoutBottomSheet.setVisibility(View.VISIBLE);
        activity.iv_shadow.performClick();
        Dialog options = activity.mBorderShadowOptionDialog;
        assertTrue(options.isShowing());
        assertEquals(View.VISIBLE, activity.layoutBottomSheet.getVisibility());
        MultiTouchEntity top = activity.mPhotoView.mImageEntities.get(2);
        // A point 10 px beyond the top photo's top edge, in the photo's turned frame; height times
        // scale factor is its drawn height. The next point lies 8 px beyond the bottom edge.
        float[] edge = onPhoto(top, 0, -top.getHeight() * top.getScaleFactor() / 2 - 10);
        float[] below = onPhoto(top, 0, top.getHeight() * top.getScaleFactor() / 2 + 8);
        assertTrue(photos().getPixel((int) edge[0], (int) edge[1]) != Color.WHITE);
        // Captured before any shadow, so the following check shows that the shadow reached this
        // pixel.
        int unshadowed = photos().getPixel((int) below[0], (int) below[1]);
        ((SeekBar) options.findViewById(R.id.shadowSizeBar)).setProgress(12);
        assertTrue(activity.mPhotoView.mDrawShadow);
        assertTrue(unshadowed != photos().getPixel((int) below[0], (int) below[1]));
        ((SeekBar) options.findViewById(R.id.borderSizeBar)).setProgress(20);
        assertEquals(Color.WHITE, photos().getPixel((int) edge[0], (int) edge[1]));
        options.findViewById(R.id.borderColorButton).performClick();
        assertTrue(activity.mColorPickerDialog.isShowing());
        // Value 0 on the picker's value bar gives black, which OK applies to the border.
        activity.mColorPickerDialog.mValueBar.setProgress(0);
        activity.mColorPickerDialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(Color.BLACK, photos().getPixel((int) edge[0], (int) edge[1]));
        options.findViewById(R.id.btn_done).performClick();
        assertFalse(options.isShowing());
    }

    @Test
    public void aBackgroundPickShowsAndApplyClosesTheList() throws Exception {
        activity.iv_bg.performClick();
        assertEquals(View.VISIBLE, activity.rvBackground.getVisibility());
        assertEquals(View.VISIBLE, activity.applyControl.getVisibility());
        RecyclerView list = activity.rvBackground;
        // Measuring and laying out the list at 1080x240 creates its view holders, so position 5
        // can be clicked without a window layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 240);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Item 5 paints the editor background. The corner (5, 5) lies far from the centred photos,
        // so it shows the background.
        assertEquals(activity.getResources().getColor(R.color.insta_bg_blue), screen().getPixel(5, 5));

        activity.exitapply.performClick();
        // The test waits for the save controls to return before checking that the list and the
        // apply bar are hidden.
        idleUntil(() -> activity.saveControl.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.rvBackground.getVisibility());
        assertEquals(View.GONE, activity.applyControl.getVisibility());
    }

    @Test
    public void aCancelledSaveLeavesStickersEditableAndSaveWritesThePngAndOpensSaveAndShare() throws Exception {
        activity.addSticker(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        // The first save prompt is cancelled with exitbtnnn. The editor must then not be left
        // locked, so the added sticker stays editable.
        activity.exitSave.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitbtnnn).performClick();
        assertFalse(activity.mPhotoEditorView.isLocked());
        activity.exitSave.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving completes after the click returns, so the test waits for the next activity to
        // start.
        dialog.findViewById(R.id.saveBtn).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("path"));
        // The PNG goes into a Beauty Camera folder under DCIM and is named by a yyyy-MM-dd
        // HH-mm-ss timestamp.
        assertEquals("DCIM/Beauty Camera", saved.getParentFile().getParentFile().getName() + "/" + saved.getParentFile().getName());
        assertTrue(saved.getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The saved image keeps the editor's pixel coordinates, so the top photo's centre is blue
        // in the file too.
        float[] top = onPhoto(activity.mPhotoView.mImageEntities.get(2), 0, 0);
        assertNear(Color.BLUE, png.getPixel((int) top[0], (int) top[1]));
        // The saved path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    @Test
    public void aFailedCategoryFetchTakesTheSpinnerDown() throws Exception {
        // Waiting for the pager means the first collage's category load has finished before its
        // stored rows are removed.
        idleUntil(() -> activity.stickerpager.getAdapter() != null);
        // With no stored categories and the server stopped, the next collage's fetch can only
        // fail.
        new DBHelper(activity).getWritableDatabase().delete(DBHelper.TABLE_CATEGORY, null, null);
        server.stop();
        PhotoCollageActivity offline = open(1);
        idleUntil(() -> offline.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, offline.progressBar.getVisibility());
        assertEquals(View.GONE, offline.tv_loading.getVisibility());
    }

    @Test
    public void addedPhotosJoinTheOthers() {
        activity.iv_gallery.performClick();
        // The gallery is started for a result with request code 10.
        assertEquals(10, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent picked = new Intent().putExtra("photo_id_list", new long[]{ids[3]}).putExtra("photo_orientation_list", new int[]{0});
        // Result code 993 carrying ids and orientations is the reply that adds the photos.
        activity.onActivityResult(10, 993, picked);
        List<MultiTouchEntity> photos = activity.mPhotoView.mImageEntities;
        assertEquals(4, photos.size());
        assertNear(Color.YELLOW, ((ImageEntity) photos.get(3)).mBitmap.getPixel(300, 200));
        // A photo added later is not fanned out: its angle stays 0.
        assertEquals(0, photos.get(3).getAngle(), 0);
    }

    @Test
    public void stickerSheetFromTheServerAndTextOnThePhotos() throws Exception {
        idleUntil(() -> activity.stickerpager.getAdapter() != null);
        // The stub server's data yields three sticker pages.
        assertEquals(3, activity.stickerpager.getAdapter().getCount());
        activity.iv_stickers.performClick();
        assertEquals(View.VISIBLE, activity.layoutBottomSheet.getVisibility());
        activity.iv_close.performClick();
        assertEquals(View.GONE, activity.layoutBottomSheet.getVisibility());

        activity.iv_text.performClick();
        // The text editor is shown through the looper; idling makes its view available.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = activity.textEditorDialogFragment.getView();
        ((android.widget.EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("Hello");
        dialog.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mPhotoEditorView.getStickers().get(0) instanceof TextSticker);
        // a tap on the text keeps the colour it was given
        TextSticker text = (TextSticker) activity.mPhotoEditorView.getStickers().get(0);
        Bitmap untapped = drawn(activity.mPhotoEditorView, text);
        PointF centre = text.getMappedCenterPoint();
        long t = SystemClock.uptimeMillis();
        activity.mPhotoEditorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0));
        activity.mPhotoEditorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, centre.x, centre.y, 0));
        // The text's rendering after the tap must equal the one before, pixel for pixel.
        assertTrue(drawn(activity.mPhotoEditorView, text).sameAs(untapped));

        // exitEditMode finishes the collage directly, with no dialog to answer.
        activity.findViewById(R.id.exitEditMode).performClick();
        assertTrue(activity.isFinishing());
    }
}
