package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.bitmap.BitmapRecycler;
import app.filter.FilterJob;
import app.filter.FilterTask;
import app.filter.FilterType;
import app.filter.listener.FilterResultListener;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import lib.media.context.app.AppContext;
import lib.media.core.filter.gpu.mirror.MirrorFilter;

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

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * A group for every type the camera lists; any other type gets a group that leaves the
     * picture as it is.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        switch (type) {
            case Memories: group.addFilter(new GPUImageSepiaToneFilter(0.6f)); break;
            case Summer: group.addFilter(new GPUImageWhiteBalanceFilter(6500f, 0f)); group.addFilter(new GPUImageSaturationFilter(1.2f)); break;
            case Young: group.addFilter(new GPUImageBrightnessFilter(0.05f)); group.addFilter(new GPUImageSaturationFilter(1.3f)); break;
            case Snow: group.addFilter(new GPUImageBrightnessFilter(0.1f)); group.addFilter(new GPUImageSaturationFilter(0.6f)); group.addFilter(new GPUImageRGBFilter(0.95f, 1f, 1.1f)); break;
            case Sky: group.addFilter(new GPUImageRGBFilter(0.9f, 1f, 1.2f)); break;
            case Rose: group.addFilter(new GPUImageRGBFilter(1.2f, 0.9f, 1f)); break;
            case Blackberry: group.addFilter(new GPUImageRGBFilter(0.9f, 0.8f, 1.1f)); group.addFilter(new GPUImageContrastFilter(1.2f)); break;
            case Cherry: group.addFilter(new GPUImageRGBFilter(1.25f, 0.85f, 0.9f)); break;
            case Durian: group.addFilter(new GPUImageRGBFilter(1.1f, 1.1f, 0.8f)); break;
            case Grape: group.addFilter(new GPUImageRGBFilter(1.05f, 0.85f, 1.2f)); break;
            case Orange: group.addFilter(new GPUImageRGBFilter(1.2f, 1f, 0.8f)); break;
            case PEAR: group.addFilter(new GPUImageRGBFilter(1f, 1.1f, 0.85f)); break;
            case Strawberry: group.addFilter(new GPUImageRGBFilter(1.2f, 0.9f, 0.95f)); group.addFilter(new GPUImageSaturationFilter(1.2f)); break;
            case Y1978: group.addFilter(new GPUImageSepiaToneFilter(1f)); group.addFilter(new GPUImageContrastFilter(1.2f)); break;
            case Dream: group.addFilter(new GPUImageHazeFilter(-0.2f, 0f)); group.addFilter(new GPUImageRGBFilter(1.05f, 0.95f, 1.05f)); break;
            case Miss: group.addFilter(new GPUImageGrayscaleFilter()); group.addFilter(new GPUImageContrastFilter(1.2f)); break;
            case Warm: group.addFilter(new GPUImageWhiteBalanceFilter(6500f, 0f)); break;
            case Light: group.addFilter(new GPUImageBrightnessFilter(0.15f)); break;
            case Lighten: group.addFilter(new GPUImageExposureFilter(0.5f)); break;
            case Coollight: group.addFilter(new GPUImageWhiteBalanceFilter(4000f, 0f)); group.addFilter(new GPUImageBrightnessFilter(0.1f)); break;
            case Greensilk: group.addFilter(new GPUImageRGBFilter(0.9f, 1.15f, 0.9f)); break;
            case Redfox: group.addFilter(new GPUImageRGBFilter(1.3f, 0.9f, 0.8f)); break;
            case Rosy: group.addFilter(new GPUImageRGBFilter(1.15f, 0.95f, 1.05f)); group.addFilter(new GPUImageBrightnessFilter(0.05f)); break;
            case Texture: group.addFilter(new GPUImageSharpenFilter(2f)); break;
            // Light leaks: a coloured glow from the edges.
            case Star: group.addFilter(light(0.8f, 0.8f, 1f)); break;
            case Skylight: group.addFilter(light(0.6f, 0.8f, 1f)); break;
            case Galaxy: group.addFilter(light(0.5f, 0.2f, 0.8f)); break;
            case Party: group.addFilter(light(1f, 0.3f, 0.8f)); break;
            case Dawn: group.addFilter(light(1f, 0.6f, 0.5f)); break;
            case Sunshine: group.addFilter(light(1f, 0.9f, 0.4f)); break;
            case Flame: group.addFilter(light(1f, 0.4f, 0.1f)); break;
            case Jeans: group.addFilter(light(0.2f, 0.3f, 0.6f)); break;
            case Aurora: group.addFilter(light(0.3f, 1f, 0.6f)); break;
            case Mirror1: group.addFilter(new MirrorFilter(false)); break;
            case Mirror2: group.addFilter(new MirrorFilter(true)); break;
            case VIGNETTE_NORMAL: group.addFilter(new GPUImageVignetteFilter()); break;
            default: group.addFilter(new GPUImageFilter()); break;
        }
        return group;
    }

    private static GPUImageFilter light(float red, float green, float blue) {
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{red, green, blue}, 0.3f, 0.9f);
    }

    /**
     * Renders bitmap through filter off screen on a worker thread; listener gets the result on
     * the calling thread, after the filter's input bitmaps are recycled. Without GL the result is
     * the input bitmap.
     */
    public static void applyFilter(Bitmap bitmap, GPUImageFilter filter, FilterResultListener listener) {
        FilterJob job = new FilterJob();
        job.bitmap = bitmap;
        job.filter = filter;
        job.callback = new BitmapRecycler(filter, listener);
        new Thread(new FilterTask(job)).start();
    }

    /**
     * Writes bitmap as a JPEG into the app's cache folder and returns its path, or null when it
     * can't be written.
     */
    public static String saveBitmap(String fileName, Bitmap bitmap) {
        File file = new File(AppContext.context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Height of the screen in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A bitmap one screen leaves for another; the editors release it when they are left.
     */
    public static Bitmap cachedBitmap;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
