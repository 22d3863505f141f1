package com.belteria.common;

/**
 * Gets the camera's photo (Tool.cameraLister).
 */
public interface CameraListener {
	/** photo: JPEG bytes, or null when the camera gave none. */
	void onPhotoBack(byte[] photo);
}
