package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.map.GameMap;

/** The world the client shows: the own player, the current map and its NPCs. */
public class GameWorld {
	/**
	 * VIP sell: request body short slot, int item id, short quantity. Reply: byte result; below 0
	 * a String error text, else int money3 earned.
	 */
	public static final int MSG_VIP_SELL = 11161;

	public static GameMap gameMap;
	public static Player myPlayer;
	public static short shopID;
	public static NPC[] npcList;
	/** Login-setting bits (2: a safe lock exists, 4: the safe lock asks before use). */
	public static int loginSetting;

	/** The current map's id, -1 with no map. */
	public static int getCurMapID() {
		return gameMap == null ? -1 : gameMap.getMapID();
	}

	public static NPC[] getNPCList() {
		return npcList;
	}

	/** The own player or the NPC with this id, else null. */
	public static Model getModel(int id) {
		if (myPlayer != null && myPlayer.getId() == id) {
			return myPlayer;
		}
		if (npcList != null) {
			for (int i = 0; i < npcList.length; i++) {
				if (npcList[i] != null && npcList[i].getId() == id) {
					return npcList[i];
				}
			}
		}
		return null;
	}

	public static boolean isLoginSetting(int bit) {
		return (loginSetting & bit) != 0;
	}

	public static void setLoginSetting(boolean on, int bit) {
		loginSetting = on ? loginSetting | bit : loginSetting & ~bit;
	}

	/** True once the player's VIP end time has come. */
	public static boolean isVipOverDue(Player player) {
		return player.vipEndTime <= System.currentTimeMillis();
	}

	/**
	 * Sells quantity of the bag item through the game server (MSG_VIP_SELL), as ShopItem.sell
	 * does.
	 */
	public static boolean doVIPSellEquipAction(Player player, Item item, short quantity) {
		return ShopItem.sell(MSG_VIP_SELL, player, item, quantity);
	}
}
