package app.filter.listener;

import android.graphics.Bitmap;

/**
 * Takes the resulting Bitmap; the implementer decides what postFiltered does.
 */
public interface FilterListener2 {
	void postFiltered(Bitmap bitmap);
}
