/*
 * Runs PipActivity through its real start: the splash, the starter thread that makes the MIDlet
 * and its GameCanvas, back-key handling, game-window dialogs, lifecycle calls reaching the MIDlet,
 * and the Toolkit services used with a Form and TextField. Waiting goes through until, which idles
 * the main looper while other threads work, and start() returns with the game canvas showing. The
 * game keeps static state in GameMIDlet, GameCanvas, UIHandler, Tool and MIDlet. reset puts it
 * back after each test, together with the streams and system properties.
 */
package com.belteria.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.belteria.common.Tool;
import com.hz.gui.GContainer;
import com.hz.main.GameCanvas;
import com.hz.main.GameMIDlet;
import com.hz.main.Worker;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import java.io.PrintStream;
import java.security.Permission;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PipStartTest {
	final PrintStream out = System.out, err = System.err;
	/**
	 * The start copies the application's properties over the system properties, so this copy from
	 * before the test is restored in reset.
	 */
	final Properties props = (Properties) System.getProperties().clone();
	/**
	 * One ACTION_DOWN back event, reused for every onKeyDown call below.
	 */
	final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	ActivityController<PipActivity> ctl;
	PipActivity a;

	/**
	 * PipActivity overwrites MIDlet's statics while starting; these values from before the test
	 * are restored in reset.
	 */
	final android.app.Activity act0 = MIDlet.DEFAULT_ACTIVITY;
	final com.belteria.android.lcdui.Toolkit kit0 = MIDlet.DEFAULT_TOOLKIT;

	@After
	public void reset() throws Exception {
		resetGame();
		MIDlet.DEFAULT_ACTIVITY = act0;
		MIDlet.DEFAULT_TOOLKIT = kit0;
		System.setOut(out);
		System.setErr(err);
		System.setProperties(props);
	}

	/** Stops the game loop and forgets the MIDlet, the canvas and open game windows. */
	public static void resetGame() throws Exception {
		// Pausing first stops the game loop, so no game thread runs on into the next test.
		if (GameMIDlet.instance != null)
			GameMIDlet.instance.doPauseApp();
		GameMIDlet.instance = null;
		// GameCanvas keeps its instance in a private static field, so it is cleared by reflection
		// and the next start makes a new canvas.
		java.lang.reflect.Field f = GameCanvas.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		UIHandler.closeAll();
		Tool.gameListener = null;
	}

	static void until(BooleanSupplier done) {
		// At most 2000 rounds of idling the main looper and sleeping 5 ms, about ten seconds plus
		// idle time, after which the final assert fails the test.
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
		assertTrue(done.getAsBoolean());
	}

	/** create, start, resume; the main looper idles while the starter thread works. */
	void start() {
		ctl = Robolectric.buildActivity(PipActivity.class).create();
		a = ctl.get();
		ctl.start().resume();
		// The MIDlet is made on a starter thread, so resume returns before the canvas is current;
		// waiting here means every caller begins with the game showing.
		until(() -> a.curDisplay instanceof GameCanvas);
	}

	View content() {
		// The first child of the content frame is the view the activity currently shows, which is
		// how the tests check what is on screen.
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void click(Displayable d, String label) {
		// Looks only at the direct children of the Displayable's view and clicks each Button whose
		// text equals label; a deeper button is not found, and a missing label does nothing.
		ViewGroup v = (ViewGroup) d.getView();
		for (int i = 0; i < v.getChildCount(); i++)
			if (v.getChildAt(i) instanceof Button && label.equals(((Button) v.getChildAt(i)).getText().toString()))
				v.getChildAt(i).performClick();
	}

	@Test
	public void startShowsSplashThenGameCanvas() {
		ctl = Robolectric.buildActivity(PipActivity.class).create();
		a = ctl.get();
		// Right after create, before start, the splash is up: the static splash_text is the view
		// in the layout and the content is the static defaultView.
		assertSame(a.findViewById(cmn.phongvan.customky.R.id.splash_text), PipActivity.splash_text);
		assertSame(PipActivity.defaultView, content());
		// Standard output has been redirected to the Android log under the tag System.out.
		System.out.println("to the log");
		assertTrue(ShadowLog.getLogsForTag("System.out").stream().anyMatch(l -> l.msg.equals("to the log")));
		ctl.start().resume();
		until(() -> a.curDisplay instanceof GameCanvas);
		assertTrue(a.getMIDlet() instanceof GameMIDlet);
		assertSame(GameMIDlet.instance, a.getMIDlet());
		assertSame(GameCanvas.getInstance(), a.curDisplay);
		assertSame(a.curDisplay.getView(), content());
		assertSame(GameCanvas.getInstance(), Tool.gameListener);
		assertTrue(GameCanvas.isRunning());
	}

	@Test
	public void backKey() {
		start();
		Displayable game = a.curDisplay;
		Thread t = new Thread(a::sendBackKeyDown); // as the game sends it, through dispatchKeyEvent
		t.start();
		until(() -> !t.isAlive());
		Alert alert = (Alert) a.curDisplay;
		assertEquals("nhắc", alert.getTitle());
		assertSame(alert.getView(), content());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back); // a second alert over the first
		assertNotSame(alert, a.curDisplay);
		// The label of the first alert's second command is looked up on the newer alert; clicking
		// it goes back to the game without finishing.
		click(a.curDisplay, ((Command) alert.getCommands().elementAt(1)).getLabel());
		assertFalse(a.isFinishing());
		assertSame(game, a.curDisplay);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// This time the confirming button is clicked, which finishes the activity.
		click(a.curDisplay, "xác nhận");
		assertTrue(a.isFinishing());

		Form form = new Form("f");
		Command ok = new Command("OK", Command.OK, 0), ret = new Command("Trở về", Command.BACK, 0);
		form.addCommand(ok);
		form.addCommand(ret);
		Command[] got = new Command[1];
		form.setCommandListener((c, d) -> got[0] = c);
		a.setCurrentDisplay(form);
		// With a Form current, back is consumed and goes to the form's listener as its
		// Command.BACK command, not as OK.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertSame(ret, got[0]);

		a.setCurrentDisplay(game);
		int[] event = new int[1];
		// An open game window takes the back key before the display does: the game stays current
		// and the window's listener gets EVENT_BACK, which arrives later, hence the until.
		UIHandler h = new UIHandler(7, new GContainer());
		h.setListener(new UIListener() {
			public void processLayerAction(UIHandler u, int e) {
				event[0] = e;
			}

			public void processLayerClose(UIHandler u) {
			}
		});
		h.open();
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertSame(game, a.curDisplay);
		until(() -> event[0] == UIHandler.EVENT_BACK);
	}

	/** A confirm asked on the game thread keeps the game's frames coming. */
	@Test
	public void confirmOnGameThreadIsDrawn() {
		start();
		// visible() lays the views out, so the content view gets a size, receives touches and can
		// be invalidated.
		ctl.visible();
		GContainer frame = new GContainer();
		frame.setBounds(0, 0, 240, 320);
		// Touches on this frame raise event 5, which the listener answers by asking a confirm;
		// waitForTwiceSureUI returns only once the confirm closes, as the last until shows.
		frame.setEventType(5);
		UIHandler h = new UIHandler(7, frame);
		int[] answer = new int[1];
		h.setListener(new UIListener() {
			public void processLayerAction(UIHandler u, int e) {
				if (e == 5)
					answer[0] = UIHandler.waitForTwiceSureUI("t", "ok?", 3);
			}

			public void processLayerClose(UIHandler u) {
			}
		});
		h.open();
		View v = content();
		// A touch at 5,5 falls inside the 240x320 frame.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		until(() -> UIHandler.getTopUI().getType() == UIHandler.TYPE_TWICE_SURE);
		// Clearing the flag and then waiting for a new invalidation shows the screen is still
		// redrawn while the confirm waits on the game thread.
		shadowOf(v).clearWasInvalidated();
		until(() -> shadowOf(v).wasInvalidated());
		// Closing the confirm without a choice makes waitForTwiceSureUI return EVENT_BACK.
		UIHandler.getTopUI().close();
		until(() -> answer[0] == UIHandler.EVENT_BACK);
	}

	/** A restore starts the game in full, and a resume after a rotation while the MIDlet is made waits for it. */
	@Test
	public void restoreAndResumeWhileStartingStartTheGame() {
		Bundle saved = new Bundle();
		// Saved state marks a game already started and a changed screen, which create reads as a
		// restore.
		saved.putBoolean("HasStart", true);
		saved.putBoolean("screenChanged", true);
		ctl = Robolectric.buildActivity(PipActivity.class);
		a = ctl.get();
		// Properties is a Hashtable whose methods lock the object itself, so holding that lock
		// stalls the starter thread; create, the configuration change and pause and resume all run
		// before the MIDlet exists.
		synchronized (System.getProperties()) { // holds the starter thread in createMIDlet
			ctl.create(saved).start().resume();
			a.onConfigurationChanged(new Configuration(a.getResources().getConfiguration()));
			ctl.pause().resume();
		}
		// After the lock is released, the start must still reach the game canvas and show its
		// view.
		until(() -> a.curDisplay instanceof GameCanvas);
		assertSame(a.curDisplay.getView(), content());
	}

	static void destroyBlockingExit(ActivityController<PipActivity> c) {
		// The previous security manager is put back in finally, whatever destroy does.
		SecurityManager sm = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			// Every permission is allowed except exit, which throws, so System.exit during destroy
			// surfaces as a SecurityException instead of ending the test JVM.
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			c.destroy();
			// Reached only if destroy returned without calling exit.
			fail("no System.exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(sm);
		}
	}

	@Test
	public void lifecycleReachesMidlet() {
		start();
		assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(5380, a.getWindow().getDecorView().getSystemUiVisibility());
		// pause and resume reach the MIDlet: the game loop stops and starts with them.
		ctl.pause();
		assertFalse(GameCanvas.isRunning());
		ctl.resume();
		assertTrue(GameCanvas.isRunning());

		// After a configuration change, destroy still exits but leaves the MIDlet and its running
		// loop in place, so the loop is paused by hand before the second start.
		a.onConfigurationChanged(new Configuration(a.getResources().getConfiguration()));
		destroyBlockingExit(ctl);
		assertNotNull(a.getMIDlet());
		assertTrue(GameCanvas.isRunning());
		a.getMIDlet().doPauseApp();

		// A fresh start followed by a plain destroy clears the MIDlet and stops the loop.
		start();
		destroyBlockingExit(ctl);
		assertNull(a.getMIDlet());
		assertFalse(GameCanvas.isRunning());
		Worker.worker = new Worker(); // destroyApp closed the shared worker
	}

	@Test
	public void toolkit() throws Exception {
		start();
		// getResourceId turns a "type.name" string into the matching R constant, and an unknown
		// name throws.
		assertEquals(cmn.phongvan.truyenky.R.layout.splash, a.getResourceId("layout.splash"));
		assertEquals(cmn.phongvan.truyenky.R.id.splash_text, a.getResourceId("id.splash_text"));
		assertThrows(RuntimeException.class, () -> a.getResourceId("layout.none"));
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		assertEquals(dm.heightPixels + "x" + dm.widthPixels, a.getResolution()); // density 1
		assertEquals("0.0.0.0", a.getClientIP());
		TextView label = new TextView(a);
		a.setDefualTypeface(label);
		// The default typeface call also sets a 15 sp size, so the pixel size is 15 times the
		// scaled density.
		assertEquals(15 * dm.scaledDensity, label.getTextSize(), 0.01f);

		Thread main = Thread.currentThread();
		Thread[] ranOn = new Thread[1];
		// invokeAndWait from another thread blocks until the main looper runs the task: without
		// idling, the thread is still alive after 100 ms, and once until idles the looper the task
		// has run on the main thread.
		Thread t = new Thread(() -> a.invokeAndWait(() -> ranOn[0] = Thread.currentThread()));
		t.start();
		t.join(100);
		assertTrue(t.isAlive());
		until(() -> !t.isAlive());
		assertSame(main, ranOn[0]);

		Form form = new Form("Khóa");
		// NUMERIC with maxSize 3, so the initial "12ab" is stored as "12".
		TextField num = new TextField("Số", "12ab", 3, TextField.NUMERIC);
		form.append(num);
		Command ok = new Command("OK", Command.OK, 0);
		form.addCommand(ok);
		Object[] got = new Object[2];
		form.setCommandListener((c, d) -> {
			got[0] = c;
			got[1] = d;
		});
		a.setCurrentDisplay(form);
		assertSame(form.getView(), content());
		// Index 2 is the edit box, after one view from the form's layout and the field's label.
		EditText box = (EditText) ((ViewGroup) form.getView()).getChildAt(2);
		assertEquals("12", box.getText().toString());
		// The box's filters keep digits only and stop at three characters, giving 987, which the
		// watcher copies into the field.
		box.setText("98x765");
		assertEquals("987", num.getString());
		// On the main thread setString sets the box at once, with no post to wait for.
		num.setString("4");
		assertEquals("4", box.getText().toString());
		// The OK button passes both the command and the form to the listener.
		click(form, "OK");
		assertArrayEquals(new Object[] { ok, form }, got);
	}
}
