package com.hz.core;

public class OnLineReWard {
	public Item item;
}
