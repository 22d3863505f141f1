package com.hz.core;

public class Condition {
	public byte[] data;
	public byte not;
	public int getType() { return 0; }
}
