package com.hz.battle;

import com.hz.actor.Player;

public class Battle {
	public Player[] playerList;
}
