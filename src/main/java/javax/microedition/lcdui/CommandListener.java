package javax.microedition.lcdui;

public interface CommandListener {
	void commandAction(Command p0, Displayable p1);
}
