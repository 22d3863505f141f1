package javax.microedition.lcdui;

import android.graphics.Matrix;

public class Graphics {
	public android.graphics.Canvas canvas;
	public Matrix zoomMatrix;
	public void drawArc(int p0, int p1, int p2, int p3, int p4, int p5) {}
	public void drawLine(int p0, int p1, int p2, int p3) {}
	public void drawRegion(Image p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8) {}
	public void drawString(String p0, int p1, int p2, int p3) {}
	public void fillArc(int p0, int p1, int p2, int p3, int p4, int p5) {}
	public int getClipHeight() { return 0; }
	public int getClipWidth() { return 0; }
	public int getClipX() { return 0; }
	public int getClipY() { return 0; }
	public int getColor() { return 0; }
	public Font getFont() { return null; }
	public void setClip(int p0, int p1, int p2, int p3) {}
	public void setColor(int p0) {}
	public void setFont(Font p0) {}
}
