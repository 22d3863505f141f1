package com.android.googleplay;

public class IabResult {
	public boolean isFailure() { return false; }
	public boolean isSuccess() { return false; }
}
