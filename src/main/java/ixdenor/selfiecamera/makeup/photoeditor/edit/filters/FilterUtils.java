/*
 * Holds the filter and overlay configs as parallel arrays of CGE strings and display names, and
 * runs those configs through CGENativeLibrary to make preview lists or a single filtered bitmap.
 * The black-and-white and blur helpers work pixel by pixel on int arrays copied out of the bitmap.
 * Both helpers write their results into a new ARGB_8888 bitmap through toBitmap, so the input is
 * never modified.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.filters;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter and overlay lists as CGE configs with display names, the previews made through CGE,
 * and the plain bitmap helpers (black and white, blur, clone) the editor dialogs start from.
 */
public class FilterUtils {

    /**
     * config is the CGE effect string and name is the label shown under the preview; an empty
     * config is used for the unfiltered entry.
     */
    public static class FilterBean {
        public String config;
        public String name;

        public FilterBean(String config, String name) {
            this.config = config;
            this.name = name;
        }
    }

    /**
     * Position matters: preview lists and FilterViewAdapter look entries up by index, and index 0
     * is the unfiltered entry that the adapter marks selected at the start.
     */
    public static final FilterBean[] EFFECT_CONFIGS = {
            new FilterBean("", "Original"),
            new FilterBean("@adjust saturation 0", "Mono"),
            new FilterBean("@adjust brightness 0.15 @adjust contrast 1.1", "Bright"),
            new FilterBean("@adjust saturation 1.6 @adjust contrast 1.2", "Vivid"),
            new FilterBean("@adjust whitebalance 0.35 1", "Warm"),
            new FilterBean("@adjust whitebalance -0.35 1", "Cool"),
            new FilterBean("@curve RGB(0, 40)(255, 225) @adjust saturation 0.8", "Fade"),
            new FilterBean("@adjust contrast 1.5 @adjust saturation 0.7", "Drama"),
            new FilterBean("@curve R(0, 20)(255, 255)B(0, 0)(255, 210) @adjust saturation 0.7", "Vintage"),
            new FilterBean("@adjust exposure 0.3 @adjust contrast 0.9", "Soft"),
            new FilterBean("@adjust sharpen 2", "Sharp"),
            new FilterBean("@vignette 0.1 0.8", "Vignette")
    };

    /**
     * The overlays follow the same layout as the filters, with the unfiltered entry first.
     */
    public static final FilterBean[] OVERLAY_CONFIG = {
            new FilterBean("", "Original"),
            new FilterBean("@pixblend screen 1 0.55 0.2 1 100", "Sunset"),
            new FilterBean("@pixblend screen 0.3 0.6 1 1 100", "Sky"),
            new FilterBean("@pixblend overlay 1 0.4 0.7 1 100", "Rose"),
            new FilterBean("@pixblend overlay 0.4 1 0.6 1 100", "Mint"),
            new FilterBean("@pixblend multiply 1 0.85 0.5 1 100", "Honey"),
            new FilterBean("@pixblend softlight 0.6 0.3 1 1 100", "Violet"),
            new FilterBean("@pixblend lighten 1 1 1 1 40", "Haze")
    };

    public static List<Bitmap> getLstBitmapWithFilter(Bitmap bitmap) {
        return getLstBitmapWithConfigs(bitmap, EFFECT_CONFIGS);
    }

    public static List<Bitmap> getLstBitmapWithOverlay(Bitmap bitmap) {
        return getLstBitmapWithConfigs(bitmap, OVERLAY_CONFIG);
    }

    /**
     * Each config makes one full-size filtered copy, so the list holds one bitmap per entry, for
     * example twelve for EFFECT_CONFIGS.
     */
    private static List<Bitmap> getLstBitmapWithConfigs(Bitmap bitmap, FilterBean[] configs) {
        List<Bitmap> list = new ArrayList<>();
        for (FilterBean filterBean : configs) {
            list.add(getBitmapWithFilter(bitmap, filterBean.config));
        }
        return list;
    }

    public static Bitmap getBitmapWithFilter(Bitmap bitmap, String config) {
        // 1.0f applies every effect in the config at full strength.
        return CGENativeLibrary.filterImage_MultipleEffects(bitmap, config, 1.0f);
    }

    public static Bitmap cloneBitmap(Bitmap bitmap) {
        // The copy is mutable, so callers can draw into it without touching the source.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Each pixel becomes its luminance, alpha kept. */
    public static Bitmap getBlackAndWhiteImageFromBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The weights 77 + 150 + 29 add up to 256, so shifting right by 8 divides by 256.
            // White stays 255, and pure red 255 gives (255 × 77) >> 8 = 76.
            int gray = (Color.red(p) * 77 + Color.green(p) * 150 + Color.blue(p) * 29) >> 8;
            pixels[i] = Color.argb(Color.alpha(p), gray, gray, gray);
        }
        return toBitmap(pixels, width, height);
    }

    /** A box blur of the given radius in pixels, run twice across and twice down. */
    public static Bitmap getBlurImageFromBitmap(Bitmap bitmap, float radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The radius is rounded and kept at least 1, so 0.3 becomes 1 and 7.6 becomes 8.
        int r = Math.max(1, Math.round(radius));
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass blurs the rows from pixels into temp, then the columns from temp back into
        // pixels, so the final result is always in pixels. Running the box twice gives a smoother
        // falloff than a single box.
        for (int pass = 0; pass < 2; pass++) {
            blurLines(pixels, temp, height, width, width, 1, r);
            blurLines(temp, pixels, width, height, 1, width, r);
        }
        return toBitmap(pixels, width, height);
    }

    /**
     * Averages each pixel with its r neighbours on either side along a line; line n starts at
     * n * lineStride and its pixels are step apart. Edge pixels repeat past the ends.
     */
    private static void blurLines(int[] src, int[] dst, int lines, int length, int lineStride, int step, int r) {
        // div is the window size; for r = 8 it is 17. Each channel sum is at most 255 × div, well
        // inside an int.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStride;
            int a = 0, red = 0, green = 0, blue = 0;
            // This fills the window for pixel 0. Indices below 0 clamp to the first pixel, so that
            // pixel is counted r + 1 times.
            for (int i = -r; i <= r; i++) {
                int p = src[start + Math.min(Math.max(i, 0), length - 1) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Pixel i gets the truncated average of the window [i - r, i + r]. The window then
                // slides one step: pixel i + r + 1 comes in and pixel i - r goes out, each clamped
                // to the line's ends just as in the prefill, so the sums stay exact.
                dst[start + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                int add = src[start + Math.min(i + r + 1, length - 1) * step];
                int sub = src[start + Math.max(i - r, 0) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                blue += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    /**
     * The pixels are written into a new ARGB_8888 bitmap of the same size, leaving the input
     * bitmap unchanged.
     */
    private static Bitmap toBitmap(int[] pixels, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
