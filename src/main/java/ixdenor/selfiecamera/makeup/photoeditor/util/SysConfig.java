/*
 * Reads screen height and heap memory class from the application context.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.app.ActivityManager;
import android.content.Context;

import ixdenor.selfiecamera.makeup.photoeditor.application.BeautyApp;

public class SysConfig {

	public static final String admob_id = "ca-app-pub-0000000000000000/0000000000";

	public static boolean isMinScreen() {
		Context context=BeautyApp.context;
		int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
		float density = context
				.getResources().getDisplayMetrics().density;
		// Converts pixel height to dp, rounded. For example, 800 px at density 2.0 gives 400 dp,
		// which is under 450, so the screen counts as small.
		int heightDp = (int) ((heightPixels / density) + 0.5f);
		if(heightDp<450){
			return true;
		}
		return false;
	}


	public static int getImageQuality() {
		Context context=BeautyApp.context;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = am.getMemoryClass();
		// With a 256 MB memory class, 256*0.05/4*1e6 = 3,200,000, whose square root is about 1788,
		// which is kept because it is below the 1900 cap.
		double side = Math.sqrt(memoryClass * 0.05f / 4.0f * 1E06f);
		if (side > 1900.0f) {
			side =1900.0f;// cap the side length at 1900
		}
		return (int) side;
	}
}
