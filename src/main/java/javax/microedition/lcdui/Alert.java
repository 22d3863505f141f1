package javax.microedition.lcdui;

public class Alert extends Displayable {
	public Alert(String p0, String p1, Image p2, AlertType p3) {}
}
