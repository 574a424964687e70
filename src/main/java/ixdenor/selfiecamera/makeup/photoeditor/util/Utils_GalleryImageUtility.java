/*
 * Loads the media store's small thumbnail for an image id and turns it upright using a given
 * orientation. When a rotated copy replaces the unrotated bitmap, the unrotated one is freed.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;

public class Utils_GalleryImageUtility {

    /**
     * Get thumbnail image
     */
    public static Bitmap getThumbnailBitmap(Context context, long imageID, int orientation) {
        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                context.getContentResolver(), imageID,
                MediaStore.Images.Thumbnails.MINI_KIND, null);
        // Null when the media store has no thumbnail for this id.
        if (bitmap == null) {
            return null;
        }


        Bitmap rotated = rotateImage(bitmap, orientation);

        // rotateImage returns null for an angle of 0, which means the thumbnail is already
        // upright.
        if (rotated == null) {
            return bitmap;
        }

        // The original is recycled only when a distinct bitmap came back, so a source bitmap
        // handed back is never freed.
        if (rotated != bitmap) {
            bitmap.recycle();
            bitmap = rotated;
        }

        return bitmap;
    }

    /**
     * Only 90, 180 and 270 rotate, and 0 returns null. Any other angle, such as 45, leaves the
     * matrix unrotated.
     */
    public static Bitmap rotateImage(Bitmap bitmap, int angle) {


        Matrix matrix = new Matrix();
        //Rotate the bitmap
        if (angle == 90) {


            //Rotate the bitmap
            matrix.postRotate(90);

        } else if (angle == 180) {
            matrix.postRotate(180);

        } else if (angle == 270) {
            matrix.postRotate(270);

        }

        // Transform the image
        if (angle == 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
