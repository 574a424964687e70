/*
 * Drives PermissionsActivity as a caller would. A plain activity starts it for a result with
 * camera and storage permissions. The started intent is then replayed into a real
 * PermissionsActivity. The grant results that activity receives decide the result code it finishes
 * with.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    private static final String[] ASKED = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Returns the finished activity so the test can read its result code. Storage is always
     * answered as granted here, so cameraResult alone decides the outcome. The array check proves
     * the activity asked for exactly the permissions carried in the intent, in order.
     */
    private PermissionsActivity answer(int cameraResult) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsActivity.startActivityForResult(caller, 0, ASKED);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        assertArrayEquals(ASKED, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(0, ASKED, new int[]{cameraResult, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void allowedAnswersGrantedAndARefusalAnswersDenied() {
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(answer(PackageManager.PERMISSION_GRANTED)).getResultCode());
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(answer(PackageManager.PERMISSION_DENIED)).getResultCode());
    }
}
