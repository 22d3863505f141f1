package com.hz.core;

public class Advertisement {
	public static void doAdvertisementSendData(byte p0) {}
}
