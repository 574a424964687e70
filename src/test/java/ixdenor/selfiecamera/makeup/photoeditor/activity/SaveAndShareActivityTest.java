/*
 * Drives the save-and-share screen end to end under Robolectric. It writes a real JPEG where the
 * app keeps its photos and opens the activity with that file's path. It then checks that the photo
 * is shown, that Share sends a content URI through a chooser, that Home clears back to the home
 * screen, and that Back only finishes the activity. The storage root is pointed at the public
 * directory, and the FileProvider cache is emptied first, so the URI resolves against this run's
 * folders.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import ixdenor.selfiecamera.makeup.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareActivityTest {

    @Test
    public void showsTheSavedPhotoSharesItAndGoesBackOrHome() throws Exception {
        // on a device DCIM lies under the external storage root; Robolectric keeps the two apart
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps each authority's roots in a static cache that outlives a test's temp folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The photo must sit inside a directory the provider exposes, or no content URI could be
        // built for it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Beauty Camera");
        dir.mkdirs();
        File file = new File(dir, "20260101_120000.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 120x80 bitmap is enough; only its width is checked once the activity decodes
            // it.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The activity reads the file location from the "path" extra, so the same intent also
        // serves the second launch further down.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAndShareActivity.class).putExtra("path", file.getPath());
        SaveAndShareActivity activity = Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
        // The width proves the file was decoded from disk rather than a placeholder drawable being
        // shown.
        assertEquals(120, ((BitmapDrawable) activity.imgSaved.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.btnShare).performClick();
        // Robolectric records started activities instead of launching them, so the chooser is read
        // back from the shadow.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The expected URI puts the file under the "external" root, with the space in the folder
        // name encoded as %20; a path outside the provider's roots would give no URI at all.
        assertEquals("content://ixdenor.selfiecamera.makeup.photoeditor.provider/external/DCIM/Beauty%20Camera/20260101_120000.jpg",
                share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString());

        activity.findViewById(R.id.btnHome).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".activity.HomeActivity", home.getComponent().getClassName());
        // CLEAR_TOP makes Home reuse the existing home screen rather than stacking a new one on
        // top.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first one is already finishing after Home.
        SaveAndShareActivity again = Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
        again.findViewById(R.id.btnBack).performClick();
        assertTrue(again.isFinishing());
    }
}
