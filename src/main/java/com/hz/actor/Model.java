package com.hz.actor;

import com.hz.sprite.GameSprite;

public class Model {
	public static byte getPlayerMaxVIP() { return 0; }
	public static void setPlayerMoney(int p0, int p1, int p2, Object p3) {}
	public GameSprite createSprite(boolean p0) { return null; }
	public int getId() { return 0; }
	public Model[] getMerList() { return null; }
	public Model getPet() { return null; }
	public GameSprite getPlayerSprite() { return null; }
	public void refreshWorldSprite() {}
	public void setPlayerSprite(GameSprite p0) {}
	public void setSpriteRotateByDir() {}
}
