package ixdenor.selfiecamera.makeup.photoeditor.picker.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {

    /**
     * True when writing to storage is allowed; otherwise asks for it with request code 52, which
     * BaseActivity hands to isPermissionGranted, and returns false.
     */
    public static boolean checkWriteStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE[0]) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE, 52);
        return false;
    }
}
