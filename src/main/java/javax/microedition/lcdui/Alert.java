package javax.microedition.lcdui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteria.app.PipActivity;

import javax.microedition.midlet.MIDlet;

public class Alert extends Displayable {
	private final String text;
	/** The screen shown before this alert (set by Display.setCurrent); it comes back after a command. */
	Displayable next;

	public Alert(String title, String text, Image image, AlertType type) {
		this.title = title;
		this.text = text;
	}

	public String getString() {
		return text;
	}

	protected View createView(Context context) {
		LinearLayout layout = titledLayout(context);
		TextView textView = new TextView(context);
		textView.setText(text);
		layout.addView(textView);
		addCommandButtons(context, layout);
		return layout;
	}

	/** As in MIDP, a dismissed alert gives the screen back to the one shown before it. */
	void fireCommand(Command cmd) {
		super.fireCommand(cmd);
		Activity activity = MIDlet.DEFAULT_ACTIVITY;
		if (next != null && !activity.isFinishing() && ((PipActivity) activity).curDisplay == this) {
			Display.getDisplay(null).setCurrent(next);
		}
	}
}
