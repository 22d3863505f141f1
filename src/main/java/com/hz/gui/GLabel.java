package com.hz.gui;

public class GLabel extends GWidget {
	public GLabel(int[] p0) {}
	public String getText() { return null; }
	public void setBack(int[] p0, Object p1, int p2) {}
	public void setBackground(Object p0, int p1, int p2, int p3) {}
	public void setBorderColor(int p0) {}
	public void setData(String p0, int p1, int p2, int p3) {}
	public void setEnableFocus(int p0) {}
	public void setFocusColorTable(int[] p0) {}
	public void setGWidgetSetting(int p0, boolean p1) {}
	public void setLabelColor(int p0) {}
	public void setText(String p0) {}
}
