package com.hz.sprite;

/**
 * The sprite made for a sprite id (nameID). A simple sprite is the light battle form. Name id 1232
 * is the stand-in shown until a battle sprite is made.
 */
public class GameSprite {
	int nameID;
	boolean simple;
	public byte direction;
	public boolean moving;

	/** The sprite for the id; null for an id below 1. */
	public static GameSprite createWorkerSprite(short id, boolean simple) {
		if (id < 1) {
			return null;
		}
		final GameSprite sprite = new GameSprite();
		sprite.nameID = id;
		sprite.simple = simple;
		return sprite;
	}

	public int getnameID() {
		return nameID;
	}

	public boolean isSimpleSprite() {
		return simple;
	}

	public void setSimpleSprite(boolean simple) {
		this.simple = simple;
	}

	/** Takes over the state of the sprite it replaces (direction, walking, simple); null leaves it. */
	public void updateBattleSpriteStatus(GameSprite old) {
		if (old != null) {
			direction = old.direction;
			moving = old.moving;
			simple = old.simple;
		}
	}
}
