/*
 * Builds the collage output folder path once, at class load: the public DCIM directory plus a
 * fixed subfolder.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.os.Environment;

public class ImageUtils {

    public static final String OUTPUT_COLLAGE_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString().concat("/").concat("Beauty Camera");


}
