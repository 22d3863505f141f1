package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.map.GameMap;

public class GameWorld {
	public static GameMap gameMap;
	public static Player myPlayer;
	public static short shopID;
	public static boolean doVIPSellEquipAction(Player p0, Item p1, short p2) { return false; }
	public static int getCurMapID() { return 0; }
	public static Model getModel(int p0) { return null; }
	public static NPC[] getNPCList() { return null; }
	public static boolean isLoginSetting(int p0) { return false; }
	public static boolean isVipOverDue(Player p0) { return false; }
	public static void setLoginSetting(boolean p0, int p1) {}
}
