// Stand-in for the 360 (QiHoo) channel SDK's sign-in manager: there is no 360 channel here, so there is nothing to check.
package com.belteria.common;

import android.app.Activity;

public class QiHooGameManager {
	public static void check360(Activity activity) {
	}
}
