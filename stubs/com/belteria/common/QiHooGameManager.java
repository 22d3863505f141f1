package com.belteria.common;

import android.app.Activity;

public class QiHooGameManager {
	public static void check360(Activity p0) {}
}
