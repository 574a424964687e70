/*
 * Holds the inputs of one filter run; the Handler binds to the looper of the thread that creates
 * the job, which is where postFiltered is delivered.
 */
package app.filter;

import android.graphics.Bitmap;
import android.os.Handler;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import app.filter.listener.FilterResultListener;

public class FilterJob {

    public final Handler handler = new Handler();
    public GPUImageFilter filter;
    public FilterResultListener callback;
    public Bitmap bitmap;
}
