package javax.microedition.midlet;

import android.app.Activity;
import android.view.Menu;

import com.belteria.android.lcdui.Toolkit;

import java.util.Properties;

/**
 * The J2ME application on Android: PipActivity sets the three statics before it creates the
 * MIDlet named in jad.properties, and calls the do* methods from its lifecycle.
 */
public abstract class MIDlet {
	public static Activity DEFAULT_ACTIVITY;
	public static Toolkit DEFAULT_TOOLKIT;
	public static Properties DEFAULT_APPLICATION_PROPERTIES;

	private Menu menu;

	protected abstract void startApp() throws Exception;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws Exception;

	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	public void doStartApp() throws Exception {
		startApp();
	}

	public void doPauseApp() {
		pauseApp();
	}

	public void doDestroyApp(boolean unconditional) throws Exception {
		destroyApp(unconditional);
	}
}
