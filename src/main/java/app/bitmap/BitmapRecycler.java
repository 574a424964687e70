/*
 * Wraps a listener so that, when a filtered bitmap arrives, the second-input bitmaps held by the
 * filter are recycled before the result is passed on. For a filter group, each child that takes a
 * second input is checked. A lone two-input filter is checked directly, and other filters are left
 * alone. The wrapped callback is then called with the same bitmap.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.filter.listener.FilterResultListener;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public final class BitmapRecycler implements FilterResultListener {

    public final GPUImageFilter filter;
    public final FilterResultListener callback;

    public BitmapRecycler(GPUImageFilter filter, FilterResultListener callback) {
        this.filter = filter;
        this.callback = callback;
    }
    @Override
    public void postFiltered(Bitmap bitmap) {
        // Only direct children of the group are inspected, so a group nested inside it is not
        // searched.
        if(filter instanceof GPUImageFilterGroup)
        {
           for(GPUImageFilter child : ((GPUImageFilterGroup)filter).getFilters())
           {
               if(child instanceof GPUImageTwoInputFilter)
               {
                   Bitmap inputBitmap = ((GPUImageTwoInputFilter) child).getBitmap();
                   // An input child whose bitmap is null or already recycled is skipped; the
                   // children after it are still visited.
                   if(inputBitmap!=null && !inputBitmap.isRecycled())
                       inputBitmap.recycle();
                   else
                       continue;
               }
           }
        }
        else if(filter instanceof GPUImageTwoInputFilter)
        {
            Bitmap inputBitmap = ((GPUImageTwoInputFilter) filter).getBitmap();
            if(inputBitmap!=null && !inputBitmap.isRecycled())
                inputBitmap.recycle();
        }

        // Reached on every path, so the wrapped callback must not be null.
        callback.postFiltered(bitmap);
    }
}
