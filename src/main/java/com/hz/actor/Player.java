package com.hz.actor;

import com.hz.core.PlayerBag;

import com.hz.core.Mission;
import com.hz.sprite.GameSprite;

public class Player extends Model {
	public PlayerBag bag;
	public GameSprite battleSprite;
	public int money1;
	public int money2;
	public int money3;
	public int numStroe;
	public int get(int p0) { return 0; }
	public int getGx() { return 0; }
	public int getGy() { return 0; }
	public short getIcon1() { return 0; }
	public int getId() { return 0; }
	public Mission getMissionById(short p0) { return null; }
	public int getPx() { return 0; }
	public int getPy() { return 0; }
	public int getType() { return 0; }
	public int getVipLevel() { return 0; }
}
