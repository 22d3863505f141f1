package com.hz.actor;

import com.hz.sprite.GameSprite;

public class NPC extends Player {
	public byte npcType;
	public int sourceGx;
	public int sourceGy;
	public short getIcon1() { return 0; }
	public int getId() { return 0; }
	public int getPx() { return 0; }
	public int getPy() { return 0; }
	public boolean isEnable() { return false; }
	public boolean isInitEnable() { return false; }
	public boolean isInitVisible() { return false; }
	public boolean isNeedLoadFromServer(short p0) { return false; }
	public boolean isVisible() { return false; }
	public void setAnimationByDir(boolean p0) {}
	public void setEnable(boolean p0) {}
	public void setInitEnable(boolean p0) {}
	public void setInitVisible(boolean p0) {}
	public void setPlayerSprite(GameSprite p0) {}
	public void setTabStatus(boolean p0, int p1) {}
	public void setVisible(boolean p0) {}
}
