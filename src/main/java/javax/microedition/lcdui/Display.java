package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;

import com.belteria.app.PipActivity;

import javax.microedition.midlet.MIDlet;

/** The one display: it shows a Displayable through PipActivity.setCurrentDisplay on the main thread. */
public class Display {
	private static final Display DISPLAY = new Display();

	private Display() {
	}

	public static Display getDisplay(MIDlet midlet) {
		return DISPLAY;
	}

	public void setCurrent(final Displayable d) {
		final PipActivity activity = (PipActivity) MIDlet.DEFAULT_ACTIVITY;
		MIDlet.DEFAULT_TOOLKIT.invokeAndWait(new Runnable() {
			public void run() {
				// An alert shown over an alert takes over the screen that one gives back.
				if (d instanceof Alert) {
					Displayable cur = activity.curDisplay;
					((Alert) d).next = cur instanceof Alert ? ((Alert) cur).next : cur;
				}
				// A view still held by an earlier activity's window leaves it first.
				View view = d.getView();
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				activity.setCurrentDisplay(d);
			}
		});
	}
}
