package com.belteria.common;

import android.content.Context;
import android.net.Uri;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tool {
	public static CameraListener cameraLister;
	public static String cameraPhotoFileName;
	public static GameListener gameListener;
	public static byte[] compressImage(Context p0, Uri p1) { return null; }
	public static void drawZoomImage(Graphics p0, Image p1, int p2, int p3, boolean p4) {}
	public static String getPhoneModel() { return null; }
	public static int gettargetSdkVersion(Context p0) { return 0; }
	public static boolean lacksPermissions(Context p0, String[] p1) { return false; }
}
