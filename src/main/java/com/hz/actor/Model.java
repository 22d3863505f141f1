package com.hz.actor;

import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;

/**
 * Anything shown on the map: an id, a sprite id (icon1), a pixel position, a direction and the
 * sprite made for it. A model may lead a pet and mercenaries.
 */
public class Model {
	public int id;
	public short icon1;
	public int px;
	public int py;
	public byte dir;
	public Model pet;
	public Model[] merList;
	GameSprite playerSprite;

	/**
	 * The VIP level of GameWorld.myPlayer (0 without a player). It sizes the VIP storages.
	 */
	public static byte getPlayerMaxVIP() {
		final Player p = GameWorld.myPlayer;
		return p == null ? 0 : (byte) p.getVipLevel();
	}

	/**
	 * Sets the three moneys of GameWorld.myPlayer. The fourth argument is not used (callers pass
	 * null).
	 */
	public static void setPlayerMoney(int money1, int money2, int money3, Object unused) {
		final Player p = GameWorld.myPlayer;
		if (p != null) {
			p.money1 = money1;
			p.money2 = money2;
			p.money3 = money3;
		}
	}

	public int getId() {
		return id;
	}

	public short getIcon1() {
		return icon1;
	}

	public int getPx() {
		return px;
	}

	public int getPy() {
		return py;
	}

	public Model getPet() {
		return pet;
	}

	public Model[] getMerList() {
		return merList;
	}

	public GameSprite getPlayerSprite() {
		return playerSprite;
	}

	public void setPlayerSprite(GameSprite sprite) {
		playerSprite = sprite;
	}

	/** The sprite for this model's icon1. */
	public GameSprite createSprite(boolean simple) {
		return GameSprite.createWorkerSprite(icon1, simple);
	}

	/** Makes the map sprite again from icon1 and turns it to the model's direction. */
	public void refreshWorldSprite() {
		setPlayerSprite(createSprite(false));
		setSpriteRotateByDir();
	}

	public void setSpriteRotateByDir() {
		if (playerSprite != null) {
			playerSprite.direction = dir;
		}
	}
}
