package com.hz.gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A widget holding children, painted in order after its own back.
 */
public class GContainer extends GWidget {

	protected Vector children = new Vector();

	public GContainer() {
	}

	public void add(GWidget child) {
		child.parent = this;
		children.addElement(child);
		child.setAbs();
	}

	public int getChildNum() {
		return children.size();
	}

	public GWidget getJavaChild(int index) {
		return index >= 0 && index < children.size() ? (GWidget) children.elementAt(index) : null;
	}

	/** The first widget below this one (depth first) with the event type, or null. */
	public GWidget getJavaChildByEvent(int eventType) {
		for (int i = 0; i < children.size(); i++) {
			GWidget c = (GWidget) children.elementAt(i);
			if (c.eventType == eventType) {
				return c;
			}
			if (c instanceof GContainer) {
				GWidget found = ((GContainer) c).getJavaChildByEvent(eventType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void setAbs() {
		super.setAbs();
		for (int i = 0; i < children.size(); i++) {
			((GWidget) children.elementAt(i)).setAbs();
		}
	}

	/** The index of the last shown child at the point, or -1. */
	protected int childIndexAt(int px, int py) {
		for (int i = children.size() - 1; i >= 0; i--) {
			GWidget c = (GWidget) children.elementAt(i);
			if (c.show && c.contains(px, py)) {
				return i;
			}
		}
		return -1;
	}

	public GWidget pointerPressed(int px, int py) {
		if (!show || !contains(px, py)) {
			return null;
		}
		// children painted last lie on top, so they are tried first
		for (int i = children.size() - 1; i >= 0; i--) {
			GWidget hit = ((GWidget) children.elementAt(i)).pointerPressed(px, py);
			if (hit != null) {
				return hit;
			}
		}
		return eventType != 0 ? this : null;
	}

	protected void paintContent(Graphics g, int ax, int ay) {
		for (int i = 0; i < children.size(); i++) {
			((GWidget) children.elementAt(i)).paint(g);
		}
	}

	public GWidget getClone() {
		GContainer c = (GContainer) super.getClone();
		c.children = new Vector();
		for (int i = 0; i < children.size(); i++) {
			c.add(((GWidget) children.elementAt(i)).getClone());
		}
		return c;
	}
}
