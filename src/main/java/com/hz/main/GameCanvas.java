package com.hz.main;

import com.hz.battle.Battle;

import javax.microedition.lcdui.Graphics;

public class GameCanvas extends javax.microedition.lcdui.Canvas implements com.belteria.common.GameListener {
	public static int SCREEN_HALF_HEIGHT;
	public static int SCREEN_HALF_WIDTH;
	public static int SCREEN_HEIGHT;
	public static int SCREEN_WIDTH;
	public static Battle battle;

	protected void paint(Graphics g) {}
	public boolean isHasUI() { return false; }
	public void setAndroidBackListener() {}
}
