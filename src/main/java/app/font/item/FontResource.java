/*
 * Holds a font item's source and asset path in public fields. It reports type "FontRes", and each
 * getIconBitmap call returns a new blank 100×100 RGB_565 bitmap.
 */
package app.font.item;

import android.graphics.Bitmap;

import app.resource.ResourceItem;

public class FontResource
		extends ResourceItem {
	
	public ResourceItem.SourceType source;
	public String     fontPath;
	
	@Override
	public Bitmap getIconBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(100 , 100 , Bitmap.Config.RGB_565);
		return bitmap;
	}
	
	@Override
	public String getType() {
		return "FontRes";
	}
}
