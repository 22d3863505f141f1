package com.belteria.common;

import android.app.Activity;

public class NineOneGameManager {
	public static void check91Login(Activity p0) {}
}
