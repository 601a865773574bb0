package com.evvemex.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Thin helper over android.hardware.Camera for Act_Camera: counts and opens cameras, tells whether
 * a front and a back camera exist, reads a camera's facing and sensor orientation, and works out
 * how far the preview must turn for the display's current rotation (mirrored for a front camera).
 */
public class CameraHelper {

	/** Facing (Camera.CameraInfo.CAMERA_FACING_*) and sensor orientation in degrees. */
	public static class CameraInfo2 {
		public int facing;
		public int orientation;
	}

	public CameraHelper(Activity activity) {
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public Camera openCamera(int id) {
		return Camera.open(id);
	}

	public boolean hasFrontCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public boolean hasBackCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	private boolean hasCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return true;
			}
		}
		return false;
	}

	public void getCameraInfo(int id, CameraInfo2 info) {
		Camera.CameraInfo ci = new Camera.CameraInfo();
		Camera.getCameraInfo(id, ci);
		info.facing = ci.facing;
		info.orientation = ci.orientation;
	}

	/** Degrees to pass to setDisplayOrientation for the activity's current display rotation. */
	public int getCameraDisplayOrientation(Activity activity, int cameraId) {
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		CameraInfo2 info = new CameraInfo2();
		getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// The front preview is mirrored, so the turn is taken the other way.
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}
}
