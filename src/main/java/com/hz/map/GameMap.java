package com.hz.map;

public class GameMap {
	public static int offsetLeftX;
	public static int offsetTopY;
	public int mapColumns;
	public int mapRows;
	public int getMapID() { return 0; }
	public PlayerLayer getPlayerLayer() { return null; }
	public boolean isCanPass(int p0, int p1) { return false; }
}
