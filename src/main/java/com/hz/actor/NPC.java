package com.hz.actor;

import com.hz.main.FragmentData;

/**
 * A map NPC. sourceGx/sourceGy are its spawn cell. The visible and enable flags come with their
 * initial values from the map data; enable means it can be tapped.
 */
public class NPC extends Player {
	public byte npcType;
	public int sourceGx;
	public int sourceGy;
	boolean visible = true;
	boolean enable = true;
	boolean initVisible = true;
	boolean initEnable = true;
	/** Tab-status bits set by setTabStatus. */
	public int tabStatus;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isInitVisible() {
		return initVisible;
	}

	public void setInitVisible(boolean initVisible) {
		this.initVisible = initVisible;
	}

	public boolean isInitEnable() {
		return initEnable;
	}

	public void setInitEnable(boolean initEnable) {
		this.initEnable = initEnable;
	}

	/** True while a server sprite for the icon has not been made for this NPC yet. */
	public boolean isNeedLoadFromServer(short icon) {
		return FragmentData.isServerSpr(icon) && getPlayerSprite() == null;
	}

	/** Turns the sprite to the NPC's direction and sets whether it walks. */
	public void setAnimationByDir(boolean moving) {
		setSpriteRotateByDir();
		if (getPlayerSprite() != null) {
			getPlayerSprite().moving = moving;
		}
	}

	public void setTabStatus(boolean on, int bits) {
		tabStatus = on ? tabStatus | bits : tabStatus & ~bits;
	}
}
