package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Display and bitmap helpers of the whole app (callers import it as app.util, common.util,
 * common.utils, misc.util and base.util DisplayUtils; this is the one class).
 */
public class DisplayUtils {

    /**
     * dp to whole pixels, rounded: 50 dp at density 3 gives 150.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Decodes an image from the assets; null when the file is missing or not an image.
     */
    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        try (InputStream is = res.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
