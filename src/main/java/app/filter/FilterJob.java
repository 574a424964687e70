package app.filter;

import android.graphics.Bitmap;
import android.os.Handler;

import app.filter.filters.ImageFilter;
import app.filter.listener.FilterListener2;

public class FilterJob {

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the job, so it must
     * be built on a thread with a Looper.
     */
    public final Handler handler = new Handler();
    public ImageFilter filter;
    public FilterListener2 callback;
    public Bitmap bitmap;
}
