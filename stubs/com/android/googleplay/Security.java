package com.android.googleplay;

public class Security {
	public static long generateNonce() { return 0; }
	public static boolean isNonceKnown(long p0) { return false; }
	public static void removeNonce(long p0) {}
}
