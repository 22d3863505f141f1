package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * A screen: its commands, its listener and its Android view, built once on first use (on the
 * main thread, where PipActivity.setCurrentDisplay shows it).
 */
public abstract class Displayable {
	protected String title;
	protected Vector commands = new Vector();
	protected CommandListener listener;
	private View view;

	public void addCommand(Command cmd) {
		if (!commands.contains(cmd)) {
			commands.addElement(cmd);
		}
	}

	public Vector getCommands() {
		return commands;
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	public CommandListener getCommandListener() {
		return listener;
	}

	public String getTitle() {
		return title;
	}

	public View getView() {
		if (view == null) {
			view = createView(MIDlet.DEFAULT_ACTIVITY);
		}
		return view;
	}

	protected abstract View createView(Context context);

	/** A plain vertical layout with the title on top. */
	LinearLayout titledLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		layout.addView(titleView);
		return layout;
	}

	/** One button per command; a click hands the command to the listener. */
	void addCommandButtons(Context context, LinearLayout layout) {
		for (int i = 0; i < commands.size(); i++) {
			final Command cmd = (Command) commands.elementAt(i);
			Button button = new Button(context);
			button.setText(cmd.getLabel());
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					fireCommand(cmd);
				}
			});
			layout.addView(button);
		}
	}

	void fireCommand(Command cmd) {
		if (listener != null) {
			listener.commandAction(cmd, this);
		}
	}
}
