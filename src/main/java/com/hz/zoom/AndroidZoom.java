package com.hz.zoom;

import javax.microedition.lcdui.Image;

/**
 * The game draws into buffer (gameWidth x gameHeight); TabletDisplayFix.paintZoom scales it to
 * the real screen (zoomWidth x zoomHeight).
 */
public class AndroidZoom {
	/** The game's size: 320 x 240, turned to 240 x 320 on a portrait screen. */
	private static final int GAME_LONG = 320;
	private static final int GAME_SHORT = 240;

	public int zoomWidth;
	public int zoomHeight;
	public int gameWidth;
	public int gameHeight;
	public Image buffer;

	public AndroidZoom(int zoomWidth, int zoomHeight) {
		this.zoomWidth = zoomWidth;
		this.zoomHeight = zoomHeight;
		init();
	}

	/** Takes the game size from the screen's orientation and makes a new buffer of that size. */
	public void init() {
		boolean portrait = zoomHeight > zoomWidth;
		gameWidth = portrait ? GAME_SHORT : GAME_LONG;
		gameHeight = portrait ? GAME_LONG : GAME_SHORT;
		buffer = Image.createImage(gameWidth, gameHeight);
	}
}
