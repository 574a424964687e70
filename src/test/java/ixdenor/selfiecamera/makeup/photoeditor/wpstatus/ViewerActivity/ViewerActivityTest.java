/*
 * Drives the two viewer activities through Robolectric: each is built with an intent carrying the
 * one extra it reads ("video" or "image"), taken through setup, and then checked by what it shows.
 * The video test reads the path and play state back from the VideoView's shadow and presses the
 * exit view. The image test writes a real PNG and waits for the asynchronous load to finish before
 * sampling a pixel.
 */
package ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/** The video and image viewers that the status and Instagram lists open with a path or URL. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    @Test
    public void videoViewerPlaysThePathAndGoesBack() {
        // The file need not exist: the test checks only that the extra reaches the VideoView
        // unchanged and that playback was started, which the shadow reports as the START state.
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/story_1.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIdeoViewerActivity.class).putExtra("video", path);
        VIdeoViewerActivity activity = Robolectric.buildActivity(VIdeoViewerActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Clicking the exit view must call finish(); isFinishing turns true as soon as it runs,
        // even though Robolectric does not go on to destroy the activity here.
        activity.findViewById(R.id.exitEditMode).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Native graphics mode makes compress and decode work on real pixel data, which the final
     * pixel check depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageViewerShowsThePicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "story_2.png");
        // A solid 40x30 red image means any sampled pixel, such as (5, 5), must read back as
        // exactly red, because PNG is lossless and ignores the quality argument.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class).putExtra("image", file.getPath());
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.iv_image);
        // Polls at most 200 times at 10 ms, about two seconds in all. If no drawable ever arrives,
        // getDrawable stays null and the last line fails with a NullPointerException instead of
        // hanging.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10); // Glide decodes on its own threads, then posts to the main looper
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
    }
}
