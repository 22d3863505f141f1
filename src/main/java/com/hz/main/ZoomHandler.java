package com.hz.main;

public class ZoomHandler {
	public static int SOURCE_HEIGHT;
	public static int SOURCE_WIDTH;
}
