/*
 * Checks that lacksPermissions stays true while any requested permission is missing and turns
 * false only once all of them are granted, using Robolectric's application shadow to grant them
 * one at a time.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PermissionsCheckerTest {
    @Test
    public void lacksPermissionsUntilEveryOneIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionsChecker checker = new PermissionsChecker(app);
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertTrue(checker.lacksPermissions(needed));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting the camera alone still leaves the storage permission missing.
        assertTrue(checker.lacksPermissions(needed));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(checker.lacksPermissions(needed));
    }
}
