// Stand-in for the JiFeng channel SDK's pay manager: there is no JiFeng channel here, so nothing is
// paid; it only keeps the last result it was handed.
package com.belteria.common;

import android.app.Activity;
import android.content.Intent;

public class JiFengGameManager {
	/** The last result handed in: "pay" or "charge", request code, result code. */
	public static String lastResult;

	public static void init(Activity activity) {
	}

	public static void doDealPay(int requestCode, int resultCode, Intent data) {
		lastResult = "pay " + requestCode + " " + resultCode;
	}

	public static void doDealCharge(int requestCode, int resultCode, Intent data) {
		lastResult = "charge " + requestCode + " " + resultCode;
	}
}
