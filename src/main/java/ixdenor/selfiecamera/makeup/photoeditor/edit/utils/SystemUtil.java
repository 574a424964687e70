/*
 * Static helpers for the editors: dp to pixel conversion through DisplayUtils, and an upright copy
 * of a bitmap built from its EXIF orientation code.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import app.util.DisplayUtils;

/**
 * Screen-size and bitmap helpers for the editors.
 */
public class SystemUtil {

    public static int dpToPx(Context context, int dp) {
        // Only delegates; the density and rounding come from DisplayUtils.
        return DisplayUtils.dp2px(context, dp);
    }

    /**
     * Turns a bitmap upright by its EXIF orientation code. Returns the same bitmap when the code
     * asks for no change, so callers compare references before recycling.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            // Transpose is a 90 degree turn followed by a horizontal mirror; postScale applies the
            // mirror after the rotation.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            // Transverse mirrors after a -90 degree turn, the counterpart of transpose.
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            // ORIENTATION_NORMAL, ORIENTATION_UNDEFINED and any other code leave the bitmap as it
            // is.
            default:
                return bitmap;
        }
        // With filtering on, the turned pixels are smoothed. The new bitmap takes the transformed
        // bounds, so the 90 degree cases swap width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
