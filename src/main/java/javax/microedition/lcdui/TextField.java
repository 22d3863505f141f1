package javax.microedition.lcdui;

public class TextField extends Item {
	public static final int ANY = 0;
	public static final int NUMERIC = 2;
	public TextField(String p0, String p1, int p2, int p3) {}
	public String getString() { return null; }
	public void setString(String p0) {}
}
