/*
 * Checks how GameCanvas draws its fixed-size game buffer scaled onto a larger real canvas and maps
 * touches back to game coordinates. It also checks how changes of canvas size, orientation and
 * view size rebuild the zoom state. The display size is forced to 640x480 before each test, and
 * the sizes and activity captured when the test object is built are restored afterwards.
 */
package com.hz.main;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import com.belteria.app.PipActivity;
import com.belteria.app.PipStartTest;
import com.hz.gui.GContainer;
import com.hz.ui.CanvasLog;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomPaintTest {
	/**
	 * Saved when the test instance is created, before setUp changes them.
	 */
	final int w0 = PipActivity.displayWidth, h0 = PipActivity.displayHeight;
	final Activity act0 = MIDlet.DEFAULT_ACTIVITY;

	@Before
	public void setUp() {
		TabletDisplayFix.resetStateForTest();
		PipActivity.displayWidth = 640;
		PipActivity.displayHeight = 480;
	}

	@After
	public void reset() throws Exception {
		PipStartTest.resetGame();
		TabletDisplayFix.resetStateForTest();
		PipActivity.displayWidth = w0;
		PipActivity.displayHeight = h0;
		MIDlet.DEFAULT_ACTIVITY = act0;
	}

	@Test
	public void bufferScaledToRealCanvasAndTouchesInGameCoordinates() {
		GameCanvas gc = new GameCanvas();
		// A 640x480 display gives a 320x240 game area, so the buffer is scaled by 2.
		assertEquals(320, gc.zoom.gameWidth);
		assertEquals(240, GameCanvas.SCREEN_HEIGHT);
		GContainer frame = new GContainer();
		frame.setBounds(0, 0, 160, 120);
		frame.setBackground(null, 0xFF0000, -1, 0);
		frame.setEventType(5);
		UIHandler h = new UIHandler(9, frame);
		int[] event = new int[1];
		h.setListener(new UIListener() {
			public void processLayerAction(UIHandler u, int e) {
				event[0] = e;
			}

			public void processLayerClose(UIHandler u) {
			}
		});
		h.open();

		Canvas c = new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
		gc.paint(new Graphics(c));
		// cleared to black, then the 320x240 buffer scaled to the real canvas
		assertEquals("Bitmap (640 x 480)draw color -16777216\nBitmap (320, 240) erased with 0xffffffff"
				+ " transformed by Matrix[pre=[], set={scale=2.0 2.0}, post=[]]", CanvasLog.of(c));

		// Touch (330, 250) maps to game (165, 125), outside the 160x120 frame, so no action; (310,
		// 230) maps to (155, 115), inside it, giving event 5.
		gc.pointerPressed(330, 250);
		GameCanvas.dispatchInput();
		assertEquals(0, event[0]);
		gc.pointerPressed(310, 230);
		GameCanvas.dispatchInput();
		assertEquals(5, event[0]);
	}

	@Test
	public void sizeChangesDropMatrixAndSwapReinitsZoom() {
		GameCanvas gc = new GameCanvas();
		Graphics g = new Graphics(new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
		gc.paint(g);
		Matrix m = g.zoomMatrix;
		// Painting again at the same size reuses the matrix.
		gc.paint(g);
		assertSame(m, g.zoomMatrix);

		// An 800x600 canvas drops the matrix; the zoom takes the new size while the game width
		// stays 320.
		g.setCanvas(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
		gc.paint(g);
		assertNotSame(m, g.zoomMatrix);
		assertEquals(800, gc.zoom.zoomWidth);
		assertEquals(600, ZoomHandler.SOURCE_HEIGHT);
		assertEquals(320, gc.zoom.gameWidth);

		// A portrait 480x640 canvas swaps the buffer to 240x320 and updates the screen and UI
		// heights to match, again at scale 2.
		g.setCanvas(new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)));
		gc.paint(g);
		assertEquals(240, gc.zoom.buffer.getWidth());
		assertEquals(320, gc.zoom.buffer.getHeight());
		assertEquals(240, GameCanvas.SCREEN_WIDTH);
		assertEquals(160, GameCanvas.SCREEN_HALF_HEIGHT);
		assertEquals(320, GameView.uiMaxHeight);

		MIDlet.DEFAULT_ACTIVITY = Robolectric.buildActivity(Activity.class).setup().get();
		View v = gc.getView();
		// Laying out the view at 300x200 updates the display width; a zero-width layout and a
		// negative surface height leave 300x200 unchanged.
		v.layout(0, 0, 300, 200);
		assertEquals(300, PipActivity.displayWidth);
		v.layout(0, 0, 0, 200);
		TabletDisplayFix.onSurfaceSize(500, -1);
		assertEquals(300, PipActivity.displayWidth);
		assertEquals(200, PipActivity.displayHeight);
	}
}
