package com.hz.gui;

public class GWindow extends GContainer {
	public int focusIndex;
	public void setFocus(int p0) {}
	public void setGridLayout(int p0, int p1) {}
}
