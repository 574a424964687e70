package app.filter.listener;

import android.graphics.Bitmap;

/**
 * Implementers must provide both onBitmapReady and the inherited postFiltered.
 */
public interface BitmapResultListener extends FilterListener2{
	public void onBitmapReady(Bitmap resultBitmap);
}
