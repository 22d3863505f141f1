package com.hz.battle;

import com.hz.actor.Player;

/** A battle: everyone in it, players and monsters (type 2). */
public class Battle {
	public Player[] playerList;
}
