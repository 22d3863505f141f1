package javax.microedition.lcdui;

import android.content.Context;

/** A part of a Form: it makes its own views when the Form's view is built. */
public abstract class Item {
	protected String label;

	protected Item(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/** Adds this item's views to the Form's vertical layout. */
	abstract void addViews(Context context, android.widget.LinearLayout layout);
}
