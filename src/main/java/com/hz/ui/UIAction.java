package com.hz.ui;

public class UIAction implements UIListener {
	public static UIAction getUIActionInstance() { return null; }
	public void processLayerAction(UIHandler h, int e) {}
	public void processLayerClose(UIHandler h) {}
}
