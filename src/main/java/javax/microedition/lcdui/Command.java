package javax.microedition.lcdui;

public class Command {
	public static final int BACK = 2;
	public static final int OK = 4;
	public static final int SCREEN = 1;
	public static final int STOP = 6;
	public Command(String p0, int p1, int p2) {}
	public String getLabel() { return null; }
}
