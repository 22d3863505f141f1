package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display {
	public static Display getDisplay(MIDlet p0) { return null; }
	public void setCurrent(Displayable p0) {}
}
