package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the gallery's picks (MediaStore image ids with their orientation in degrees) for the
 * editors and collages, scaled so that the longer side fits a maximum size, and turned upright.
 */
public class CollageUtils {

    /**
     * The longest side each of count images may have, at most maxSize: an ARGB image takes 4 bytes
     * a pixel, and all of them together may use an eighth of the heap.
     */
    public static int maxSizeForDimension(Context context, int count, float maxSize) {
        double side = Math.sqrt(Runtime.getRuntime().maxMemory() / 8.0 / 4.0 / Math.max(count, 1));
        return (int) Math.min(maxSize, side);
    }

    /**
     * The image with this id, its longer side at most maxSize, rotated by orientation degrees. The
     * last argument changes nothing (every caller passes false). Null when the image can't be read.
     */
    public static Bitmap getScaledBitmapFromId(Context context, long id, int orientation, int maxSize, boolean flag) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int longer = Math.max(options.outWidth, options.outHeight);
            if (longer <= 0) {
                return null;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (longer / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            float scale = Math.max(bitmap.getWidth(), bitmap.getHeight()) / (float) maxSize;
            if (scale > 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() / scale), Math.round(bitmap.getHeight() / scale), true);
                bitmap.recycle();
                bitmap = scaled;
            }
            Bitmap rotated = Utils_GalleryImageUtility.rotateImage(bitmap, orientation);
            if (rotated != null && rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The same scaled, upright image written to a file of the app's cache (one per id), as a file
     * uri; null when the image cannot be read or written.
     */
    public static Uri getScaledUriFromId(Context context, long id, int orientation, int maxSize, boolean flag) {
        Bitmap bitmap = getScaledBitmapFromId(context, id, orientation, maxSize, flag);
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "scaled_" + id + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
        return Uri.fromFile(file);
    }
}
