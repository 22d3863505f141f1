package com.android.googleplay;

public class Purchase {
	public String getDeveloperPayload() { return null; }
	public String getSku() { return null; }
}
