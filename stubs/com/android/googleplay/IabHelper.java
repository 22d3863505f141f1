// Stand-in for the Google Play in-app billing helper: there is no Google Play here. Setup
// succeeds only when the device has Play's billing service; every purchase flow answers unpaid.
package com.android.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Vector;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	private boolean setupDone;
	// The last purchase flow launched.
	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;
	private String sku;
	private String payload;
	// Purchases paid and not yet consumed.
	private final Vector<Purchase> owned = new Vector<Purchase>();

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
	}

	/** The stand-in logs nothing. */
	public void enableDebugLogging(boolean enable) {
	}

	/** Answers at once: success when a service answers Play's billing bind intent. */
	public void startSetup(OnIabSetupFinishedListener listener) {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
				.setPackage("com.android.vending");
		setupDone = !context.getPackageManager().queryIntentServices(bind, 0).isEmpty();
		listener.onIabSetupFinished(setupDone
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
				: new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
	}

	/** Remembers the flow, then ends it at once unpaid: a failure and no Purchase. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		this.requestCode = requestCode;
		this.purchaseListener = listener;
		this.sku = sku;
		this.payload = payload;
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Stand-in billing takes no payment."), null);
	}

	/**
	 * Only tests call this: pays the last launched flow as Play would after a payment, handing its
	 * listener a success with a Purchase of its sku and payload; returns that Purchase.
	 */
	public Purchase completePurchase() {
		Purchase purchase = new Purchase(sku, payload);
		owned.addElement(purchase);
		purchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return purchase;
	}

	/** True only for the request code of the launched flow (which has had its answer). */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return purchaseListener != null && requestCode == this.requestCode;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, owned.removeElement(purchase)
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
	}

	public void dispose() {
		setupDone = false;
		purchaseListener = null;
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
}
