/*
 * Reports whether any of a set of runtime permissions is still denied, using ContextCompat with
 * the application context.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限检测工具
 */

public class PermissionsChecker {
    public final Context mContext;

    public PermissionsChecker(Context context) {

        // Keeps the application context so the checker does not hold on to an Activity passed in.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
