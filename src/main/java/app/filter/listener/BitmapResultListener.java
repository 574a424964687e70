/*
 * Adds onBitmapReady, so implementers must also supply postFiltered.
 */
package app.filter.listener;

import android.graphics.Bitmap;

public interface BitmapResultListener extends FilterResultListener{
	public void onBitmapReady(Bitmap resultBitmap);
}
