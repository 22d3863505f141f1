package com.hz.gui;

public class GWidget {
	public int getAbsX() { return 0; }
	public int getAbsY() { return 0; }
	public GWidget getClone() { return null; }
	public int getEventType() { return 0; }
	public int getH() { return 0; }
	public GContainer getParent() { return null; }
	public int getW() { return 0; }
	public int getX() { return 0; }
	public int getXX() { return 0; }
	public int getY() { return 0; }
	public int getYY() { return 0; }
	public boolean isShow() { return false; }
	public void setBounds(int p0, int p1, int p2, int p3) {}
	public void setEventType(int p0) {}
	public void setFocus(boolean p0) {}
	public void setShow(boolean p0) {}
	public void setW(int p0) {}
}
