/*
 * Holds Items in append order. When its view is built, it stacks the title, then each item's own
 * views in that order, then the command buttons, all in one vertical layout.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Vector;

public class Form extends Displayable {
	private final Vector items = new Vector();

	public Form(String title) {
		this.title = title;
	}

	public int append(Item item) {
		items.addElement(item);
		// The new item's index, so the first append returns 0; get takes the same index.
		return items.size() - 1;
	}

	public int size() {
		return items.size();
	}

	public Item get(int index) {
		return (Item) items.elementAt(index);
	}

	protected View createView(Context context) {
		LinearLayout layout = titledLayout(context);
		for (int i = 0; i < items.size(); i++) {
			get(i).addViews(context, layout);
		}
		addCommandButtons(context, layout);
		return layout;
	}
}
