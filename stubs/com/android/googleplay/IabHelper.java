package com.android.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
	public IabHelper(Context p0, String p1) {}
	public void consumeAsync(Purchase p0, IabHelper.OnConsumeFinishedListener p1) {}
	public void dispose() {}
	public void enableDebugLogging(boolean p0) {}
	public boolean handleActivityResult(int p0, int p1, Intent p2) { return false; }
	public void launchPurchaseFlow(Activity p0, String p1, int p2, IabHelper.OnIabPurchaseFinishedListener p3, String p4) {}
	public void startSetup(IabHelper.OnIabSetupFinishedListener p0) {}
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase p0, IabResult p1);
	}
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult p0, Purchase p1);
	}
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult p0);
	}
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult p0, Inventory p1);
	}
}
