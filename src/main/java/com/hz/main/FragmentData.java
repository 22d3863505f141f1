package com.hz.main;

/**
 * Sprite fragments. Sprite ids below SERVER_SPR_START are packed with the game; ids from it upward
 * are made from data the game server sends.
 */
public class FragmentData {
	public static final int SERVER_SPR_START = 1000;

	public static boolean isServerSpr(short id) {
		return id >= SERVER_SPR_START;
	}
}
