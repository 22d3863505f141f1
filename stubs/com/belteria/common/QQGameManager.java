package com.belteria.common;

import android.app.Activity;

public class QQGameManager {
	public static void checkQQLogin(Activity p0) {}
	public static void onDestroy() {}
}
