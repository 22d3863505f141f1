package com.belteria.common;

public interface GameListener {
	boolean isHasUI();
	void setAndroidBackListener();
}
