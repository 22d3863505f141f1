/*
 * Opens UIHandler windows built from GWindow, GContainer, GLabel and GIcon widgets and checks them
 * through static UIHandler calls. It covers which widget a press reaches, how absolute positions
 * follow the parents, the events and close notice a window reports, the answers of the twice-sure
 * dialog, and the draw order of a window under an alert. Listener calls are recorded as strings in
 * heard, and tearDown closes all windows so none carry over.
 */
package com.hz.ui;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import com.hz.core.Item;
import com.hz.gui.*;
import java.util.Vector;
import android.graphics.Canvas;
import javax.microedition.lcdui.Graphics;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the game windows: hit testing, absolute positions, close, twice-sure, paint. */
@RunWith(RobolectricTestRunner.class)
public class WindowRulesTest {
	final Vector<String> heard = new Vector<>();
	final UIListener rec = new UIListener() {
		public void processLayerAction(UIHandler h, int e) {
			heard.add("action " + e);
		}

		public void processLayerClose(UIHandler h) {
			heard.add("close " + h.getType());
		}
	};

	@After
	public void tearDown() {
		UIHandler.closeAll();
	}

	/**
	 * Sets the event type and bounds and returns the same widget, so it can be built inline.
	 */
	static <W extends GWidget> W at(W w, int et, int x, int y, int wd, int ht) {
		w.setEventType(et);
		w.setBounds(x, y, wd, ht);
		return w;
	}

	/**
	 * Presses one pixel inside the widget's top-left corner, in screen coordinates.
	 */
	static void press(GWidget w) {
		UIHandler.pointerPressed(w.getAbsX() + 1, w.getAbsY() + 1);
	}

	@Test
	public void pressHitsDeepestShownWidgetOfTopWindow() {
		GWindow frame = at(new GWindow(), 0, 10, 10, 100, 100);
		GContainer panel = at(new GContainer(), 7, 20, 20, 50, 50);
		GLabel a = at(new GLabel(), 5, 5, 5, 10, 10);
		GLabel hidden = at(new GLabel(), 6, 5, 5, 10, 10);
		hidden.setShow(false);
		panel.add(a);
		panel.add(hidden);
		frame.add(panel);
		// Offsets add up through the parents: frame 10 + panel 20 + label 5 gives 35.
		assertEquals(35, a.getXX());
		assertEquals(35, a.getAbsY());
		UIHandler h = new UIHandler(50, frame);
		h.setListener(rec);
		h.open();
		// (36, 36) falls on label a; the hidden label with the same bounds is not hit.
		assertTrue(UIHandler.pointerPressed(36, 36));
		assertSame(a, h.getActionGWidget());
		assertEquals(0, frame.focusIndex);
		// (60, 60) is inside the panel (30 to 80) but outside a (35 to 45), so the panel takes it.
		UIHandler.pointerPressed(60, 60);
		assertSame(panel, h.getActionGWidget());
		UIHandler.pointerPressed(12, 12); // the frame has no event type
		// Moving the frame to 0,0 moves a to 25 with no other call, so absolute positions follow
		// the parent at once.
		frame.setBounds(0, 0, 100, 100);
		assertEquals(25, a.getXX());
		assertEquals(25, a.getAbsX());

		// A full-screen window with event type 9 on top takes the press aimed at a, and Back gives
		// it action 1.
		UIHandler top = new UIHandler(51, at(new GContainer(), 9, 0, 0, 240, 320));
		top.setListener(rec);
		top.open();
		press(a);
		UIHandler.backPressed();
		// Closing twice reports only one close.
		top.close();
		top.close();
		// Events in order: the two presses on the first window, then 9 and 1 from the top one,
		// then its close.
		assertEquals("[action 5, action 7, action 9, action 1, close 51]", heard.toString());
		assertSame(h, UIHandler.getTopUI());
		assertNull(UIHandler.getUIByType(51));
	}

	@Test
	public void twiceSureAnswersTenOnlyForOk() throws Exception {
		int[] got = new int[3];
		// Three dialogs are asked in turn on a worker, since each call waits for an answer.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 3; i++)
				got[i] = UIHandler.waitForTwiceSureUI("Hỏi", "Chắc chắn?", 3);
		});
		t.start();
		UIHandler last = null;
		for (int et : new int[] { UIHandler.EVENT_OK, UIHandler.EVENT_CANCEL, UIHandler.EVENT_BACK }) {
			UIHandler h = null;
			// Waits until a new dialog, not the one just answered, is on top.
			for (int i = 0; i < 500 && ((h = UIHandler.getTopUI()) == null || h == last); i++)
				Thread.sleep(10);
			assertEquals(UIHandler.TYPE_TWICE_SURE, h.getType());
			if (et == UIHandler.EVENT_BACK)
				UIHandler.backPressed();
			else
				press(h.getGWidgetByEventType(et));
			last = h;
		}
		t.join(5000);
		// OK gives 10, Cancel 11 and Back 1, and no window is left.
		assertArrayEquals(new int[] { 10, 11, 1 }, got);
		assertNull(UIHandler.getTopUI());
	}

	static String rect(int rgb) {
		// Formats an opaque colour with full alpha and eight hex digits, matching the log's rect
		// lines.
		return String.format("\nrect %08x ", 0xFF000000 | rgb);
	}

	@Test
	public void paintsBackIconByGradeAndAlertOnTop() {
		GWindow bag = at(new GWindow(), 0, 0, 0, 100, 50);
		bag.setBack(new int[] { 0x102030 }, null, 0);
		GIcon icon = at(new GIcon(), 34, 10, 10, 20, 20);
		icon.item = new Item();
		icon.item.grade = 2;
		bag.add(icon);
		UIHandler bagUI = new UIHandler(60, bag);
		bagUI.open();
		UIHandler alert = UIHandler.alertMessage("Xong");
		GWidget f = alert.getFrameContainer();
		Canvas c = new Canvas(Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888));
		UIHandler.paintAll(new Graphics(c));
		String drawn = CanvasLog.of(c);
		String at = " " + f.getAbsX() + "," + f.getAbsY() + ",";
		// The bag's back colour fills its full 100x50 bounds.
		int back = drawn.indexOf(rect(0x102030) + "0,0,100,50");
		assertTrue(drawn, back >= 0);
		// The grade colour is drawn 3 pixels inside the 20x20 icon at 10,10, giving 13,13 to
		// 27,27, after the back.
		assertTrue(drawn, drawn.indexOf(rect(GIcon.gradeColor(2)) + "13,13,27,27") > back);
		// The alert's back is drawn after the bag, so it lies on top, and its border starts at the
		// alert frame's absolute position.
		assertTrue(drawn, drawn.indexOf(rect(UIHandler.COLOR_BACK) + at.trim()) > back);
		assertTrue(drawn, drawn.contains(rect(UIHandler.COLOR_BORDER) + at.trim()));
		assertTrue(drawn, drawn.contains("'Xong'"));
		// OK closes the alert and leaves the bag window on top.
		press(alert.getGWidgetByEventType(UIHandler.EVENT_OK));
		assertSame(bagUI, UIHandler.getTopUI());
	}
}
