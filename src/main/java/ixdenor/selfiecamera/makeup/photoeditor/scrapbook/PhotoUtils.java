package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class PhotoUtils {

    /**
     * Hands the saved file to the media scanner, which adds it to the gallery.
     */
    public static void addImageToGallery(String filePath, Context context) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{filePath}, null, null);
    }

    public static void loadImageWithGlide(Context context, ImageView imageView, String imagePath) {
        Glide.with(context).load(new File(imagePath)).into(imageView);
    }
}
