/*
 * Static helpers for decoding and releasing bitmaps. createImageResolution first reads an asset's
 * dimensions without decoding pixels. It then gets a subsampling factor from computeSampleSize,
 * which rounds the raw factor from computeInitialSampleSize, and decodes again at that factor.
 * getImageFromResource decodes a raw resource at full size, and recycleImageView detaches and
 * frees the bitmap an ImageView shows. Streams opened here are closed through IOUtil.closeStream.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class FOBitmapUtil {
    public FOBitmapUtil() {
    }

    /**
     * Returns the raw subsampling factor, where -1 turns off either limit. lowerBound is the
     * smallest factor that keeps the pixel count within maxNumOfPixels, and upperBound is the
     * largest that keeps both sides at least minSideLength. Example: a 4000x3000 image with a
     * 1,000,000-pixel cap and no side limit gives ceil(sqrt(12)) = 4 and upperBound 128, so the
     * result is 4. When the two bounds conflict, the pixel cap wins.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if(upperBound < lowerBound) {
            return lowerBound;
        } else if(maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else {
            return minSideLength == -1?lowerBound:upperBound;
        }
    }

    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize = 1;
        // Small factors round up to a power of two (5 becomes 8, 4 stays 4); larger ones round up
        // to a multiple of 8, so 10 becomes 16.
        if(initialSize > 8) {
            roundedSize = (initialSize + 7) / 8 * 8;
        } else {
            while(roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        }

        return roundedSize;
    }

    public static Bitmap createImageResolution(Resources res, String mResourcePath, int maxNumOfPixels) {
        InputStream is = null;

        try {
            is = res.getAssets().open(mResourcePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only pass fills outWidth and outHeight for the sample-size calculation
            // without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            // That pass has read the stream, so the pixels are decoded from a fresh one.
            is.close();
            is = res.getAssets().open(mResourcePath);
            // Only the pixel cap applies here; passing -1 as minSideLength turns off the side
            // limit.
            options.inSampleSize = computeSampleSize(options, -1, maxNumOfPixels);
            options.inJustDecodeBounds = false;

            try {
                return BitmapFactory.decodeStream(is, null, options);
            } catch (Exception e) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path and closes whichever stream is held at that point, including the
            // second one after a successful decode.
            IOUtil.closeStream(is);
        }
    }

    public static Bitmap getImageFromResource(Resources res, int mResourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at full size in 32-bit ARGB; no subsampling is applied.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = res.openRawResource(mResourceId);
        try {
            return is != null?BitmapFactory.decodeStream(is, null, options):null;
        } finally {
            IOUtil.closeStream(is);
        }
    }

    public static boolean recycleImageView(ImageView iv) {
        if (iv == null) {
            return false;
        } else {
            Drawable d = iv.getDrawable();
            if (!(d instanceof BitmapDrawable)) {
                return false;
            } else {
                // The view is cleared before the bitmap is recycled so it never draws a recycled
                // bitmap, and the drawable's callback is dropped so it no longer refers back to
                // the view.
                iv.setImageBitmap(null);
                BitmapDrawable bitmapDrawable = (BitmapDrawable)d;
                bitmapDrawable.setCallback(null);
                Bitmap bm = bitmapDrawable.getBitmap();
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }

                // Returns true whenever a BitmapDrawable was detached, even if its bitmap was null
                // or already recycled.
                return true;
            }
        }
    }
}
