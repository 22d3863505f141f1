package com.hz.main;

public class FragmentData {
	public static boolean isServerSpr(short p0) { return false; }
}
