/*
 * Builds the storage paths: a Beauty Camera folder under the public DCIM directory and its image
 * subfolder.
 */
package ixdenor.selfiecamera.makeup.photoeditor.application;

import android.os.Environment;

public class AppConstants {

    public static final String APP_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/Beauty Camera";
    public static final String APP_IMAGE = AppConstants.APP_DIR + "/image";

}
