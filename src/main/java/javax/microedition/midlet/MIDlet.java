package javax.microedition.midlet;

import android.app.Activity;
import android.view.Menu;
import com.belteria.android.lcdui.Toolkit;
import java.util.Properties;

public abstract class MIDlet {
	public static Activity DEFAULT_ACTIVITY;
	public static Properties DEFAULT_APPLICATION_PROPERTIES;
	public static Toolkit DEFAULT_TOOLKIT;
	public void doDestroyApp(boolean p0) {}
	public void doPauseApp() {}
	public void doStartApp() {}
	public void setMenu(Menu p0) {}
	protected abstract void startApp() throws Exception;
	protected abstract void pauseApp();
	protected abstract void destroyApp(boolean unconditional) throws Exception;
}
