package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/**
 * A widget of a game window. Bounds are relative to the parent; getXX/getYY are the cached
 * absolute position (setAbs refreshes it for the whole subtree, setBounds and add do it too) and
 * getAbsX/getAbsY work it out from the parents. A colour table is {fill} or {style, border, fill};
 * -1 means no colour.
 */
public class GWidget implements Cloneable {

	protected int x, y, w, h;
	protected int xx, yy;
	protected GContainer parent;
	protected boolean show = true;
	protected boolean focus;
	protected int eventType;
	protected int enableFocus;
	protected int settings;
	protected int[] backColors;
	protected int[] focusColors;
	protected int borderColor = -1;
	protected Object backImage;

	public GWidget() {
	}

	// ------------------------------------------------------------ bounds

	public void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		setAbs();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getXX() {
		return xx;
	}

	public int getYY() {
		return yy;
	}

	public int getAbsX() {
		return parent == null ? x : parent.getAbsX() + x;
	}

	public int getAbsY() {
		return parent == null ? y : parent.getAbsY() + y;
	}

	/** Refreshes the cached absolute position of this widget and everything inside it. */
	public void setAbs() {
		xx = getAbsX();
		yy = getAbsY();
	}

	public boolean contains(int px, int py) {
		int ax = getAbsX();
		int ay = getAbsY();
		return px >= ax && py >= ay && px < ax + w && py < ay + h;
	}

	public GContainer getParent() {
		return parent;
	}

	// ------------------------------------------------------------ state

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public void setEnableFocus(int v) {
		enableFocus = v;
	}

	public void setGWidgetSetting(int setting, boolean on) {
		if (on) {
			settings |= setting;
		} else {
			settings &= ~setting;
		}
	}

	// ------------------------------------------------------------ colours

	/** The back colour table ({fill} or {style, border, fill}); the image is kept, not painted. */
	public void setBack(int[] colors, Object image, int mode) {
		backColors = colors;
		backImage = image;
	}

	/** Sets the back image with its fill and border colours (-1: none). */
	public void setBackground(Object image, int fill, int border, int mode) {
		backImage = image;
		backColors = fill == -1 ? null : new int[] { fill };
		borderColor = border;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	/** The colour table used while the widget has the focus. */
	public void setFocusColorTable(int[] colors) {
		focusColors = colors;
	}

	private int[] colorTable() {
		return focus && focusColors != null ? focusColors : backColors;
	}

	protected int fillColor() {
		int[] t = colorTable();
		return t == null || t.length == 0 ? -1 : t[t.length - 1];
	}

	protected int borderColor() {
		int[] t = colorTable();
		return t != null && t.length >= 3 ? t[1] : borderColor;
	}

	// ------------------------------------------------------------ input and paint

	/**
	 * The deepest shown widget at the point that has an event type, or null.
	 */
	public GWidget pointerPressed(int px, int py) {
		if (!show || !contains(px, py)) {
			return null;
		}
		return eventType != 0 ? this : null;
	}

	/** Back colour, content, then the border. */
	public void paint(Graphics g) {
		if (!show) {
			return;
		}
		int ax = getAbsX();
		int ay = getAbsY();
		int fill = fillColor();
		if (fill != -1) {
			g.setColor(fill);
			g.fillRect(ax, ay, w, h);
		}
		paintContent(g, ax, ay);
		int border = borderColor();
		if (border != -1) {
			g.setColor(border);
			g.drawRect(ax, ay, w - 1, h - 1);
		}
	}

	protected void paintContent(Graphics g, int ax, int ay) {
	}

	/** A copy without a parent; a container's copy holds copies of its children. */
	public GWidget getClone() {
		try {
			GWidget c = (GWidget) clone();
			c.parent = null;
			c.setAbs();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
