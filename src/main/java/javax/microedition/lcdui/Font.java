/*
 * Maps a MIDP font request onto one anti-aliased Android Paint, set by the bold bit and the size
 * constant alone. Graphics.drawString copies that Paint before setting a colour on the copy.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/** A MIDP font kept as an Android Paint (typeface and text size in game pixels). */
public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	private static Font defaultFont;

	private final Paint paint;

	private Font(int face, int style, int size) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT,
				(style & STYLE_BOLD) != 0 ? Typeface.BOLD : Typeface.NORMAL));
		// SIZE_SMALL gives 12 px and SIZE_LARGE 20 px; SIZE_MEDIUM, like any other value, falls
		// through to 16 px.
		paint.setTextSize(size == SIZE_SMALL ? 12 : size == SIZE_LARGE ? 20 : 16);
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
		}
		return defaultFont;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Ascent is negative above the baseline, so the difference is the full line height; for
		// ascent -15 and descent 4 it is 19.
		return fm.descent - fm.ascent;
	}

	public int stringWidth(String s) {
		// Rounded up, so a measured 30.2 counts as 31 pixels and text never overruns the width
		// reserved for it.
		return (int) Math.ceil(paint.measureText(s));
	}

	public Paint getTypefacePaint() {
		return paint;
	}
}
