/*
 * Checks that starting the application runs its setup: the static app reference points at this
 * instance, the font and app-open manager are created, crash reporting is attached and the global
 * image loader is initialised.
 */
package ixdenor.selfiecamera.makeup.photoeditor.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeautyAppTest {
    @Test
    public void onCreateLoadsFontsAndConfiguresTheImageLoader() {
        // Robolectric builds the manifest's application class and runs its onCreate before the
        // test starts, so the cast holds and every field below is already set.
        BeautyApp app = (BeautyApp) RuntimeEnvironment.getApplication();
        assertSame(app, BeautyApp.getApp());
        assertNotNull(BeautyApp.TextFont);
        assertNotNull(BeautyApp.appOpenManager);
        assertNotNull(app.firebaseCrashlytics);
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
