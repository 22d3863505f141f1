package javax.microedition.lcdui;

import java.util.Vector;

public class Form extends Displayable {
	public int append(Item p0) { return 0; }
	public CommandListener getCommandListener() { return null; }
	public Vector getCommands() { return null; }
	public Form(String title) {}
}
