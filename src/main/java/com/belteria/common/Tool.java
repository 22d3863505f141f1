package com.belteria.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Android helpers the game and PipActivity share.
 */
public class Tool {
	/** The game's answer to the back key (GameCanvas). */
	public static GameListener gameListener;
	/** Gets the photo PipActivity takes back from the camera (request 600). */
	public static CameraListener cameraLister;
	/** Where the camera saved its photo; null when the photo comes as the "data" bitmap. */
	public static String cameraPhotoFileName;

	/**
	 * The image at uri, read as a stream, as JPEG bytes (quality 100, as PipActivity
	 * encodes the camera's bitmap).
	 */
	public static byte[] compressImage(Context context, Uri uri) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static int gettargetSdkVersion(Context context) {
		return context.getApplicationInfo().targetSdkVersion;
	}

	/** True when any of permissions is not granted. */
	public static boolean lacksPermissions(Context context, String[] permissions) {
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws img scaled to width x height on g.canvas through g.zoomMatrix; the matrix is made
	 * here when it is null (TabletDisplayFix drops it when a size changes). filter smooths the
	 * scaled pixels.
	 */
	public static void drawZoomImage(Graphics g, Image img, int width, int height, boolean filter) {
		Bitmap bitmap = img.getBitmap();
		if (g.zoomMatrix == null) {
			g.zoomMatrix = new Matrix();
			g.zoomMatrix.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		}
		Paint paint = new Paint();
		paint.setFilterBitmap(filter);
		g.canvas.drawBitmap(bitmap, g.zoomMatrix, paint);
	}
}
