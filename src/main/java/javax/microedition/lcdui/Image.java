package javax.microedition.lcdui;

public class Image {
	public static Image createImage(byte[] p0, int p1, int p2) { return null; }
	public int getHeight() { return 0; }
	public int getWidth() { return 0; }
}
