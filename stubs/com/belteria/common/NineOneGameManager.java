// Stand-in for the 91 channel SDK's sign-in manager: there is no 91 channel here, so there is nothing to check.
package com.belteria.common;

import android.app.Activity;

public class NineOneGameManager {
	public static void check91Login(Activity activity) {
	}
}
