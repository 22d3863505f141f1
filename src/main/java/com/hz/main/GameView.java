package com.hz.main;

public class GameView {
	public static int uiMaxHeight;
	public static int uiMaxWidth;
}
