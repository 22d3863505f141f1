package com.hz.common;

public class Utilities {
	public static String manageString(String p0, String p1) { return null; }
}
