/*
 * Wraps an Android Bitmap as a MIDP image, made either by decoding bytes or as a blank mutable
 * ARGB_8888 bitmap filled with white. Graphics draws onto it through getGraphics and reads its
 * pixels through getBitmap.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A MIDP image over an Android Bitmap. */
public class Image {
	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		// BitmapFactory returns null for bytes it cannot decode, so this becomes an exception
		// instead of an Image without a bitmap.
		if (b == null) {
			throw new IllegalArgumentException("not an image");
		}
		return new Image(b);
	}

	/** A mutable image, white as in MIDP. */
	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b);
	}

	public Graphics getGraphics() {
		// Each call makes a new Canvas and Graphics, so colour, font and clip set on one never
		// carry over to the next.
		return new Graphics(new android.graphics.Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
