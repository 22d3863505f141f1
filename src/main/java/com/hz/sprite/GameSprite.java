package com.hz.sprite;

public class GameSprite {
	public static GameSprite createWorkerSprite(short p0, boolean p1) { return null; }
	public int getnameID() { return 0; }
	public boolean isSimpleSprite() { return false; }
	public void setSimpleSprite(boolean p0) {}
	public void updateBattleSpriteStatus(GameSprite p0) {}
}
