package com.belteria.common;

/**
 * The game side of the back key (Tool.gameListener, set by the game canvas).
 */
public interface GameListener {
	/** True while a game window is open. */
	boolean isHasUI();

	/** Hands the back key to the top game window. */
	void setAndroidBackListener();
}
