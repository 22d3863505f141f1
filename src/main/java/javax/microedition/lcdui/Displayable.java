package javax.microedition.lcdui;

import android.view.View;

public class Displayable {
	public void addCommand(Command p0) {}
	public View getView() { return null; }
	public void setCommandListener(CommandListener p0) {}
}
