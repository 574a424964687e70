package app.bitmap;

import android.graphics.Bitmap;

import app.filter.filters.BitmapInputFilter;
import app.filter.filters.FilterGroup;
import app.filter.filters.ImageFilter;
import app.filter.listener.FilterListener2;

/**
 * Listener that recycles the input bitmaps held by the filter, then hands the result to the
 * wrapped callback.
 */
public final class BitmapRecycler implements FilterListener2 {

    public final ImageFilter filter;
    public final FilterListener2 callback;

    public BitmapRecycler(ImageFilter filter, FilterListener2 callback) {
        this.filter = filter;
        this.callback = callback;
    }
    @Override
    public void postFiltered(Bitmap bitmap) {
        if(filter instanceof FilterGroup)
        {
           for(ImageFilter child : ((FilterGroup)filter).filters)
           {
               if(child instanceof BitmapInputFilter)
               {
                   Bitmap b2 = ((BitmapInputFilter) child).bitmap;
                   // Stops at the first input child whose bitmap is null or already recycled, so
                   // children after it are not visited.
                   if(b2!=null && !b2.isRecycled())
                       b2.recycle();
                   else
                       break;
               }
           }
        }
        else if(filter instanceof BitmapInputFilter)
        {
            Bitmap b2 = ((BitmapInputFilter) filter).bitmap;
            if(b2!=null && !b2.isRecycled())
                b2.recycle();
        }

        // Runs after recycling, so the callback sees the inputs already recycled.
        callback.postFiltered(bitmap);
    }
}
