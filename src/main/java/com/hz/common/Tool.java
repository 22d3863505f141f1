package com.hz.common;

import java.util.Vector;

public class Tool {
	public static void addChoiceMenu(Vector p0, String p1, Vector p2, int p3) {}
	public static void addChoiceMenu(Vector p0, String p1, Vector p2, int p3, Vector p4, int p5) {}
	public static String[] getStringArrayByVector(Vector p0) { return null; }
	public static boolean isArrayIndexOutOfBounds(int p0, Vector p1) { return false; }
	public static boolean isNullText(String p0) { return false; }
}
