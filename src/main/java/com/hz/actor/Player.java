package com.hz.actor;

import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.sprite.GameSprite;

import java.util.Vector;

/**
 * A player: the own one (GameWorld.myPlayer) or a monster in battle (type 2).
 */
public class Player extends Model {
	/** Map tiles are 24 px square. */
	static final int TILE = 24;

	public PlayerBag bag;
	public GameSprite battleSprite;
	public int type;
	public int money1;
	public int money2;
	public int money3;
	public int numStroe;
	public int vipLevel;
	/** System.currentTimeMillis() at which the VIP time ends. */
	public long vipEndTime;
	/** Attribute table read by get(). */
	public int[] attributes = new int[64];
	/** Missions held (Mission). */
	public Vector missionList = new Vector();
	/** Bit n set: mission n is finished. */
	public byte[] missionFinish = new byte[512];

	public Player() {
		bag = new PlayerBag(this);
	}

	public int get(int attribute) {
		return attributes[attribute];
	}

	public int getGx() {
		return getPx() / TILE;
	}

	public int getGy() {
		return getPy() / TILE;
	}

	public int getType() {
		return type;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	/** The held mission with this id, or null. */
	public Mission getMissionById(short missionId) {
		for (int i = 0; i < missionList.size(); i++) {
			final Mission m = (Mission) missionList.elementAt(i);
			if (m.id == missionId) {
				return m;
			}
		}
		return null;
	}
}
