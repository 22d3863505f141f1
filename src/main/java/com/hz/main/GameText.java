package com.hz.main;

public class GameText {
	public static String getText(int p0) { return null; }
}
