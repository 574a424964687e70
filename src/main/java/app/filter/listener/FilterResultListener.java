/*
 * Declares the single callback postFiltered, which takes the output bitmap.
 */
package app.filter.listener;

import android.graphics.Bitmap;

public interface FilterResultListener {
	void postFiltered(Bitmap bitmap);
}
