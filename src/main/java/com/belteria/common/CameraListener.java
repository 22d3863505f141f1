package com.belteria.common;

public interface CameraListener {
	void onPhotoBack(byte[] p0);
}
