package com.hz.ui;

public interface UIListener {
	void processLayerAction(UIHandler p0, int p1);
	void processLayerClose(UIHandler p0);
}
