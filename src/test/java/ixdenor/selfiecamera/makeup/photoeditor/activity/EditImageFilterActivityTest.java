/*
 * Tests the filter-only editor and holds helpers that EditImageActivityTest imports. photo()
 * writes a half red, half blue JPEG to DCIM/Camera, can tag it with an EXIF orientation, and looks
 * up its media store id and orientation. assertColor compares colours within JPEG error, and
 * idleUntil advances the main looper until a condition holds. The single test opens a photo by id,
 * picks and applies a filter, and saves it through the share screen.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterViewAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageFilterActivityTest {

    @Before
    public void setUp() {
        // Registered so photo() can query the media store and the editor can load by id.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * A w x h JPEG in DCIM/Camera, red on its left half and blue on its right, with this EXIF
     * orientation (0: none); answers its media store id and orientation in degrees, as the gallery
     * hands them on.
     */
    static long[] photo(String name, int w, int h, int exifOrientation) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The first fill makes the whole bitmap blue.
        new Canvas(bitmap).drawColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // The clip limits the red to x from 0 to w/2, so a width of 300 gets red on 0..150 and
        // blue on the rest.
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, which is why colour checks go through assertColor.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // An orientation of 0 writes no EXIF tag.
        if (exifOrientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION}, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            // Fails if the media store has no row whose DATA equals the file path.
            assertTrue(c.moveToFirst());
            // Returns {id, orientation}, with the int orientation widened to long.
            return new long[]{c.getLong(0), c.getInt(1)};
        }
    }

    /** Each channel within a JPEG's error. */
    static void assertColor(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 check the blue, green, red and alpha bytes, and each must differ
        // by under 12. Expected 0xFFFF0000 against actual 0xFFF50306 gives differences of 10, 3, 6
        // and 0, so it passes.
        for (int shift = 0; shift < 32; shift += 8) {
            // The failure message is the actual colour in hex.
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 12);
        }
    }

    /** Runs the main looper's clock on (and waits for background tasks) until done says so. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds, each moving looper time on by 50 ms and sleeping 10 ms of real time
        // so background threads can post results. That is up to 20 s of looper time and about 4 s
        // of real time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // One last idle runs anything the final round posted, and the assert then fails if the
        // condition still does not hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void opensByIdPicksAFilterAndSavesToTheShareScreen() throws Exception {
        long id = photo("filter.jpg", 300, 200, 0)[0];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageFilterActivity.class)
                .putExtra("photo_id_list", new long[]{id}).putExtra("photo_orientation_list", new int[]{0}).putExtra("IsEdit", true);
        EditImageFilterActivity activity = Robolectric.buildActivity(EditImageFilterActivity.class, intent).setup().get();
        // Waits for the filter adapter and at least two children so index 1 exists.
        idleUntil(() -> activity.mRvFilters.getAdapter() != null && activity.mRvFilters.getChildCount() > 1);
        assertEquals(300, activity.mPhotoEditorView.getCurrentBitmap().getWidth());
        // The left half is red, so the photo loaded unrotated.
        assertColor(Color.RED, activity.mPhotoEditorView.getCurrentBitmap().getPixel(10, 100));

        // Set to 40 so the reset to 100 after a filter click shows.
        activity.filterIntensity.setProgress(40);
        activity.mRvFilters.getChildAt(1).performClick();
        // Clicking the child at index 1 selects filter index 1.
        assertEquals(1, ((FilterViewAdapter) activity.mRvFilters.getAdapter()).selectedFilterIndex);
        assertEquals(100, activity.filterIntensity.getProgress());
        // The filter is applied before saving.
        activity.findViewById(R.id.imgSaveFilter).performClick();

        activity.findViewById(R.id.exitSave).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.saveBtn).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), started.getComponent().getClassName());
        File saved = new File(started.getStringExtra("path"));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(written);
        assertEquals(300, written.getWidth());
        // The saved JPEG lands in a folder named Beauty Camera.
        assertEquals("Beauty Camera", saved.getParentFile().getName());
    }
}
