package com.hz.common;

import java.util.Vector;

public class Tool {
	/** Adds a menu entry: its text to menuList and its action value to actionList. */
	public static void addChoiceMenu(Vector menuList, String text, Vector actionList, int action) {
		menuList.addElement(text);
		actionList.addElement(new Integer(action));
	}

	/** Adds a menu entry with its tip value in tipList. */
	public static void addChoiceMenu(Vector menuList, String text, Vector actionList, int action,
			Vector tipList, int tip) {
		addChoiceMenu(menuList, text, actionList, action);
		tipList.addElement(new Integer(tip));
	}

	public static String[] getStringArrayByVector(Vector v) {
		final String[] array = new String[v.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = (String) v.elementAt(i);
		}
		return array;
	}

	/** True when index is no position of v (a null v has none). */
	public static boolean isArrayIndexOutOfBounds(int index, Vector v) {
		return v == null || index < 0 || index >= v.size();
	}

	public static boolean isNullText(String text) {
		return text == null || text.length() == 0;
	}
}
