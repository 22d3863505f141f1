package com.hz.main;

/** The largest area the game's windows may use (the game buffer's size). */
public class GameView {
	public static int uiMaxWidth;
	public static int uiMaxHeight;
}
