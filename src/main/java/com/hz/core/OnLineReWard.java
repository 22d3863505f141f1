package com.hz.core;

/**
 * One online-time reward: the item the player gets. The reward window keeps it in its
 * UIObject.object, where CurrencyRewardUI finds it.
 */
public class OnLineReWard {
	public Item item;
}
