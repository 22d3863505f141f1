package com.belteria.common;

import android.app.Activity;

public class UCGameManager {
	public static void checkUCLogin(Activity p0) {}
}
