package com.hz.common;

public class Utilities {
	/** Puts arg where the first %U stands; text without %U is returned as it is. */
	public static String manageString(String text, String arg) {
		final int at = text.indexOf("%U");
		if (at < 0) {
			return text;
		}
		return text.substring(0, at) + arg + text.substring(at + 2);
	}
}
