package com.belteria.android.lcdui;

import android.view.View;

public interface Toolkit {
	int getResourceId(String p0);
	int getScreenHeight();
	int getScreenWidth();
	View inflate(int p0);
	void invokeAndWait(Runnable p0);
}
