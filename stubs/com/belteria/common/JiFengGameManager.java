package com.belteria.common;

import android.app.Activity;
import android.content.Intent;

public class JiFengGameManager {
	public static void doDealCharge(int p0, int p1, Intent p2) {}
	public static void doDealPay(int p0, int p1, Intent p2) {}
	public static void init(Activity p0) {}
}
