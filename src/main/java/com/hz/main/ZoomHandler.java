package com.hz.main;

/** The real screen size that the game buffer is scaled to. */
public class ZoomHandler {
	public static int SOURCE_WIDTH;
	public static int SOURCE_HEIGHT;
}
