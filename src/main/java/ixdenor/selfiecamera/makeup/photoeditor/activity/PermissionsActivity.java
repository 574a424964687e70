/*
 * Screen with no layout of its own that runs one permission request. The static starter puts the
 * names into the intent, onCreate asks for them, and onRequestPermissionsResult turns the answers
 * into a result code and finishes.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions it is given and answers its caller: PERMISSIONS_GRANTED when all are
 * allowed, PERMISSIONS_DENIED otherwise.
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    public static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * This code is for the system request only; the caller's own requestCode is the one
     * startActivityForResult uses.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks only on first creation, because after recreation the answer to the request already
        // under way reaches the new instance.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty array, which the system can deliver when the request is interrupted, counts as
        // denied, and so does one denial among several permissions.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
        finish();
    }
}
