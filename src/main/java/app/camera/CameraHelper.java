/*
 * Exposes camera access through a small interface whose only implementation here wraps
 * android.hardware.Camera; the helper builds that implementation when it is constructed.
 */
package app.camera;

import android.content.Context;
import android.hardware.Camera;

public class CameraHelper {

	public final CameraApi api;

	public static class CameraInfoHolder {

		/** @see android.hardware.Camera.CameraInfo */
		public int facing;
		/** @see android.hardware.Camera.CameraInfo */
		public int orientation;

	}

	public CameraHelper(Context context) {
		api = new LegacyCameraApi(context);
	}

	public interface CameraApi {
		int getCount();

		void readInfo(int cameraId, CameraInfoHolder holder);

		Camera open(int cameraId);

	}
}
