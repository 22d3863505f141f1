/*
 * A Form item whose text lives in a volatile field shared by the game thread and the UI thread.
 * The constructor and setString pass the text through bound (digits only for NUMERIC, at most
 * maxSize chars). addViews builds the label and edit box with matching filters, and a watcher
 * copies every edit back into the field. setString reaches the box directly on the main thread or
 * by a post from elsewhere, and only after addViews has run.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A label and an edit box; the text stays in step with the box (NUMERIC: digits only, at most maxSize chars). */
public class TextField extends Item {
	public static final int ANY = 0;
	public static final int NUMERIC = 2;

	private final int maxSize;
	private final int constraints;
	/**
	 * Written by the UI thread's watcher and by setString, and read from the game thread through
	 * getString.
	 */
	private volatile String text;
	private EditText edit;

	public TextField(String label, String text, int maxSize, int constraints) {
		super(label);
		this.maxSize = maxSize;
		this.constraints = constraints;
		this.text = bound(text);
	}

	public String getString() {
		return text;
	}

	public void setString(String s) {
		text = bound(s);
		final EditText box = edit;
		if (box != null) {
			// Off the main thread the box is set by a post to its view; before addViews has run,
			// only the field changes.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				box.setText(text);
			} else {
				box.post(new Runnable() {
					public void run() {
						box.setText(text);
					}
				});
			}
		}
	}

	private String bound(String s) {
		if (s == null) {
			return "";
		}
		// Only constraints equal to NUMERIC strip non-digits; then the string is cut to maxSize,
		// so "12ab" with maxSize 3 gives "12" and null gives "".
		if (constraints == NUMERIC) {
			s = s.replaceAll("[^0-9]", "");
		}
		return s.length() > maxSize ? s.substring(0, maxSize) : s;
	}

	void addViews(Context context, LinearLayout layout) {
		TextView labelView = new TextView(context);
		labelView.setText(label);
		layout.addView(labelView);
		EditText box = new EditText(context);
		if (constraints == NUMERIC) {
			box.setInputType(InputType.TYPE_CLASS_NUMBER);
			box.setFilters(new InputFilter[] { DigitsKeyListener.getInstance("0123456789"),
					new InputFilter.LengthFilter(maxSize) });
		} else {
			box.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		}
		// The initial text is set before the watcher is added; from then on, every change to the
		// box, including setString's, passes the filters and is written back.
		box.setText(text);
		box.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				text = s.toString();
			}
		});
		layout.addView(box);
		edit = box;
	}
}
