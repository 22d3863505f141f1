// Stand-in for a Google Play billing purchase (com.android.googleplay): its sku and developer payload.
package com.android.googleplay;

public class Purchase {
	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String toString() {
		return "Purchase(sku=" + sku + ", payload=" + developerPayload + ")";
	}
}
