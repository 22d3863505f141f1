// Stand-in for the QQ channel SDK's sign-in manager: there is no QQ channel here, so there is nothing
// to check or release.
package com.belteria.common;

import android.app.Activity;

public class QQGameManager {
	public static void checkQQLogin(Activity activity) {
	}

	public static void onDestroy() {
	}
}
