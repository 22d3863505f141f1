package com.hz.map;

/**
 * A map of mapColumns x mapRows cells of 24 px. passable[y * mapColumns + x] tells whether a cell
 * can be walked. offsetLeftX/offsetTopY move map pixels to screen pixels.
 */
public class GameMap {
	public static int offsetLeftX;
	public static int offsetTopY;
	public int id;
	public int mapColumns;
	public int mapRows;
	public boolean[] passable;
	public PlayerLayer playerLayer = new PlayerLayer();

	/** Every cell passable. */
	public GameMap(int id, int columns, int rows) {
		this.id = id;
		mapColumns = columns;
		mapRows = rows;
		passable = new boolean[columns * rows];
		java.util.Arrays.fill(passable, true);
	}

	public int getMapID() {
		return id;
	}

	public PlayerLayer getPlayerLayer() {
		return playerLayer;
	}

	/** False off the map. */
	public boolean isCanPass(int x, int y) {
		return x >= 0 && y >= 0 && x < mapColumns && y < mapRows && passable[y * mapColumns + x];
	}
}
