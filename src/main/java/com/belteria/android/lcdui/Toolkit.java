package com.belteria.android.lcdui;

import android.view.View;

/** What the J2ME layer asks of the hosting activity (PipActivity implements it). */
public interface Toolkit {
	int getResourceId(String name);

	int getScreenHeight();

	int getScreenWidth();

	View inflate(int id);

	void invokeAndWait(Runnable runnable);
}
