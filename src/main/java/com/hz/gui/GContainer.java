package com.hz.gui;

public class GContainer extends GWidget {
	public void add(GWidget p0) {}
	public int getChildNum() { return 0; }
	public GWidget getJavaChild(int p0) { return null; }
	public GWidget getJavaChildByEvent(int p0) { return null; }
	public void setAbs() {}
}
