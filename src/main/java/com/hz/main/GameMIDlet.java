package com.hz.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The game's MIDlet (MIDlet-Class in jad.properties). */
public class GameMIDlet extends MIDlet {
	public static GameMIDlet instance;

	private GameCanvas canvas;

	public GameMIDlet() {
		instance = this;
	}

	/** Creates the game canvas once and shows it, then (re)starts its game loop. */
	protected void startApp() {
		if (canvas == null) {
			canvas = new GameCanvas();
			Display.getDisplay(this).setCurrent(canvas);
		}
		canvas.start();
	}

	protected void pauseApp() {
		if (canvas != null) {
			canvas.stop();
		}
	}

	protected void destroyApp(boolean unconditional) {
		pauseApp();
		Worker.closeWorker();
	}
}
