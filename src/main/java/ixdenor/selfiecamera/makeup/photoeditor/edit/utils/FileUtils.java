package ixdenor.selfiecamera.makeup.photoeditor.edit.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzleView;

/**
 * Saves bitmaps as quality-100 JPEGs under the public DCIM folder. It also keeps the path of the
 * latest save in imagesDir.
 */
public class FileUtils {
    /**
     * This is overwritten by every successful saveImage call. On Android 10 and later it holds the
     * path the media store gives its new entry.
     */
    public static String imagesDir;

    /**
     * The file name is the current time to the second, so "yyyyMMdd_HHmmss" gives 15 characters
     * plus ".jpg". Any failure returns null.
     */
    public static File saveBitmapAsFile(Bitmap bitmap) {
        String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        File myDir = new File(rootPath + "/Beauty Camera");

        // Make sure the path directory exists.
        if (!myDir.exists()) {

            // Make it, if it doesn't exit
            myDir.mkdirs();
        }

        File imagePath = null;
        try {
            // Two saves within the same second get the same name. createNewFile then leaves the
            // file in place and the stream overwrites it. Locale.ENGLISH keeps the digits ASCII on
            // every device locale.
            imagePath = new File(rootPath + "/Beauty Camera/"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg");
            imagePath.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(imagePath)) {

                // Use the compress method on the BitMap object to write image to
                // the OutputStream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                // Writing the bitmap to the output stream
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // saveImage turns this null into an empty string.
            return null;
        }

        return imagePath;
    }

    /**
     * Returns the saved path, or "" on failure (also when the media store makes no entry).
     */
    public static String saveImage(Context context, Bitmap b) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // This mirrors the RELATIVE_PATH location below, so callers get a file path as on
                // older versions; it stands when the media store gives no path of its own.
                String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                String s_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/" +
                        context.getString(R.string.app_name) + "/" + name + ".jpg";
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                // The same name as in s_path. It has no extension; the MIME type is given
                // separately.
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + context.getString(R.string.app_name));
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri == null) {
                    return "";
                }
                // The media store may rename the entry, say on a clash, so its own path is used.
                try (Cursor cursor = resolver.query(imageUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        s_path = cursor.getString(0);
                    }
                }
                imagesDir = s_path;

                try (OutputStream outputStream = resolver.openOutputStream(imageUri)) {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                }
            } else {
                File savedFile = saveBitmapAsFile(b);
                if (savedFile == null) {
                    return "";
                }
                imagesDir = savedFile.getAbsolutePath();
            }
            return imagesDir;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The collage's background and pieces, without stickers or selection, drawn again so that its
     * longer side is maxSize pixels.
     */
    public static Bitmap createBitmap(PuzzleView puzzleView, int maxSize) {
        float scale = maxSize / (float) Math.max(puzzleView.getWidth(), puzzleView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.round(puzzleView.getWidth() * scale), Math.round(puzzleView.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        Drawable background = puzzleView.getBackground();
        if (background != null) {
            background.setBounds(0, 0, puzzleView.getWidth(), puzzleView.getHeight());
            background.draw(canvas);
        }
        puzzleView.drawPuzzle(canvas);
        return bitmap;
    }
}
