package com.hz.core;

import com.hz.actor.Player;

public class Mission {
	public Condition[] submitCondition;
	public static boolean isMissionFinish(Player p0, int p1) { return false; }
}
