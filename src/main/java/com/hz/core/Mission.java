package com.hz.core;

import com.hz.actor.Player;

/** A mission the player holds; submitCondition must be met to hand it in. */
public class Mission {
	public short id;
	public Condition[] submitCondition;

	/** True when the player has finished mission missionId (its bit in Player.missionFinish). */
	public static boolean isMissionFinish(Player player, int missionId) {
		final byte[] bits = player.missionFinish;
		final int at = missionId >> 3;
		return missionId >= 0 && at < bits.length && (bits[at] & (1 << (missionId & 7))) != 0;
	}
}
