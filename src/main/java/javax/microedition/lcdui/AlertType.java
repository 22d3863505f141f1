/*
 * Alert kind; only INFO exists, and the Alert constructor ignores it.
 */
package javax.microedition.lcdui;

public class AlertType {
	public static final AlertType INFO = new AlertType();

	protected AlertType() {
	}
}
