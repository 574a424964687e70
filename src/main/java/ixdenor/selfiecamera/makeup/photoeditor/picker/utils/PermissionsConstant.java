/*
 * Single-entry array holding the external-storage write permission, in the String[] form that
 * permission requests take.
 */
package ixdenor.selfiecamera.makeup.photoeditor.picker.utils;

import android.Manifest;

public class PermissionsConstant {

    public static final String[] PERMISSIONS_EXTERNAL_WRITE = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}
