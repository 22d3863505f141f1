package com.hz.core;

import com.hz.actor.Player;

public class ShopItem extends Item {
	public int allCount;
	public int maxBuy;
	public static boolean doItemshopSellMsg(Player p0, Item p1, int p2) { return false; }
	public static void openItemShop(short p0) {}
}
