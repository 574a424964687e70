/*
 * Answers the camera interface by delegating each call to the static methods of
 * android.hardware.Camera.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;

/**
 * Implementation for API Level 9+.
 */
@TargetApi(9)
public class LegacyCameraApi implements CameraHelper.CameraApi {


	public LegacyCameraApi(Context context) {

	}

	@Override
	public int getCount() {
		return Camera.getNumberOfCameras();
	}

	@Override
	public void readInfo(int cameraId, CameraHelper.CameraInfoHolder holder) {
		// A fresh CameraInfo is filled on each call, and only facing and orientation are copied
		// into the caller's holder.
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		holder.facing = info.facing;
		holder.orientation = info.orientation;
	}



	@Override
	public Camera open(int cameraId) {
		return Camera.open(cameraId);
	}


}
