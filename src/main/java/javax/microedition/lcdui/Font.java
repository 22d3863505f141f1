package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	public static Font getDefaultFont() { return null; }
	public static Font getFont(int p0, int p1, int p2) { return null; }
	public Paint getTypefacePaint() { return null; }
}
