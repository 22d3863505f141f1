package com.hz.main;

import com.belteria.app.PipActivity;
import com.belteria.common.GameListener;
import com.belteria.common.Tool;
import com.hz.battle.Battle;
import com.hz.ui.UIHandler;
import com.hz.zoom.AndroidZoom;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's screen. Its game-loop thread dispatches queued input to the top game window,
 * follows the player on the MJ map and asks for a frame; paint draws the frame into zoom.buffer
 * and scales it to the real canvas through TabletDisplayFix.paintZoom.
 */
public class GameCanvas extends Canvas implements GameListener {
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static int SCREEN_HALF_WIDTH;
	public static int SCREEN_HALF_HEIGHT;
	public static Battle battle;

	private static final long FRAME_MILLIS = 50;
	private static final int INPUT_PRESS = 0;
	private static final int INPUT_BACK = 1;

	private static GameCanvas instance;
	private static volatile Thread gameThread;
	/** Input waiting for the game thread: int[] {kind, x, y}. */
	private static final Vector input = new Vector();

	public AndroidZoom zoom;
	private Image bufferImage;
	private Graphics bufferGraphics;

	public GameCanvas() {
		zoom = new AndroidZoom(PipActivity.displayWidth, PipActivity.displayHeight);
		SCREEN_WIDTH = zoom.gameWidth;
		SCREEN_HEIGHT = zoom.gameHeight;
		SCREEN_HALF_WIDTH = zoom.gameWidth / 2;
		SCREEN_HALF_HEIGHT = zoom.gameHeight / 2;
		GameView.uiMaxWidth = zoom.gameWidth;
		GameView.uiMaxHeight = zoom.gameHeight;
		ZoomHandler.SOURCE_WIDTH = zoom.zoomWidth;
		ZoomHandler.SOURCE_HEIGHT = zoom.zoomHeight;
		input.removeAllElements();
		instance = this;
		Tool.gameListener = this;
	}

	public static GameCanvas getInstance() {
		return instance;
	}

	public static boolean isGameThread() {
		return Thread.currentThread() == gameThread;
	}

	public static boolean isRunning() {
		Thread t = gameThread;
		return t != null && t.isAlive();
	}

	/** Starts the game loop unless it runs. */
	public synchronized void start() {
		if (gameThread != null) {
			return;
		}
		Thread t = new Thread("game") {
			public void run() {
				loop();
			}
		};
		gameThread = t;
		t.start();
	}

	/** Ends the game loop after its current pass; never waits for it. */
	public synchronized void stop() {
		gameThread = null;
	}

	private void loop() {
		Thread me = Thread.currentThread();
		while (gameThread == me) {
			pass();
			try {
				Thread.sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
			}
		}
	}

	/** One pass of the game loop: the queued input, the MJ map follow and a new frame. */
	public static void pass() {
		dispatchInput();
		MjScene.observeProximityMovement();
		GameCanvas c = instance;
		if (c != null) {
			c.repaint();
		}
	}

	/** Hands every queued input to the top game window (on the game thread). */
	public static void dispatchInput() {
		while (true) {
			int[] e;
			synchronized (input) {
				if (input.isEmpty()) {
					return;
				}
				e = (int[]) input.elementAt(0);
				input.removeElementAt(0);
			}
			if (e[0] == INPUT_PRESS) {
				UIHandler.pointerPressed(e[1], e[2]);
			} else {
				UIHandler.backPressed();
			}
		}
	}

	private static void queue(int kind, int x, int y) {
		synchronized (input) {
			input.addElement(new int[] { kind, x, y });
		}
	}

	/** A touch on the screen, queued in game (buffer) coordinates. */
	protected void pointerPressed(int x, int y) {
		queue(INPUT_PRESS, x * zoom.gameWidth / Math.max(1, zoom.zoomWidth),
				y * zoom.gameHeight / Math.max(1, zoom.zoomHeight));
	}

	public boolean isHasUI() {
		return UIHandler.getTopUI() != null;
	}

	/** Android's back key, while a game window is open: queued for the top window. */
	public void setAndroidBackListener() {
		queue(INPUT_BACK, 0, 0);
	}

	protected void paint(Graphics g) {
		if (bufferImage != zoom.buffer) {
			bufferImage = zoom.buffer;
			bufferGraphics = bufferImage.getGraphics();
		}
		Graphics bg = bufferGraphics;
		bg.setClip(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
		bg.setColor(0);
		bg.fillRect(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
		UIHandler.paintAll(bg);
		if (GameWorld.gameMap != null) {
			MjQuestGuide.draw(GameWorld.gameMap, bg);
		}
		TabletDisplayFix.paintZoom(zoom, g);
	}
}
