// Stand-in for the UC channel SDK's sign-in manager: there is no UC channel here, so there is nothing to check.
package com.belteria.common;

import android.app.Activity;

public class UCGameManager {
	public static void checkUCLogin(Activity activity) {
	}
}
