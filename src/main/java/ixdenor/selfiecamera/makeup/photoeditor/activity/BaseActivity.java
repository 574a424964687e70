/*
 * Runtime permission results with request code 52 are handed to an overridable hook that
 * subclasses fill in. The base hook does nothing.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity for Permission Class
 */

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its grant result are reported. An empty results array, as
        // when the request is interrupted, skips the hook.
        if (requestCode == 52 && grantResults.length > 0) {
            isPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED,
                    permissions[0]);
        }
    }


    public void isPermissionGranted(boolean isGranted, String permission) {
    }

}
