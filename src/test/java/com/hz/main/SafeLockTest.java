/*
 * Drives the safe-lock menu and password forms end to end under Robolectric, with a GameServerStub
 * answering the requests. Game-side calls block on a form, so each runs on a worker thread from
 * run(). Meanwhile the test thread idles the main looper in showForm, fills fields and gives a
 * command in answer, and waits in finish. Replies are queued on the stub before the call, and
 * recorded requests are read back as Messages. setUpForms, tearDownForms and the helpers are
 * static so other form tests import them.
 */
package com.hz.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.belteria.app.PipActivity;
import com.hz.gui.GLabel;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;
import gameserver.GameServerStub;
import java.io.PrintStream;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The safe-lock menu, its forms and the server requests. */
@RunWith(RobolectricTestRunner.class)
public class SafeLockTest {
	/**
	 * Captured at class load so tearDownForms can put back the original streams even if a test
	 * swapped them.
	 */
	static final PrintStream OUT = System.out, ERR = System.err;
	/**
	 * Server host and port properties as they were before a test, kept so tearDownForms can
	 * restore them.
	 */
	static String host, port;
	GameServerStub server;

	/** An activity to show forms on (as createMIDlet hands it to the MIDlet) and the server stand-in. */
	public static GameServerStub setUpForms() throws Exception {
		// The properties are read before the stub is set up, so the saved values are the ones from
		// before this test.
		host = System.getProperty("game.server.host");
		port = System.getProperty("game.server.port");
		PipActivity a = Robolectric.buildActivity(PipActivity.class).create().get();
		MIDlet.DEFAULT_ACTIVITY = a;
		MIDlet.DEFAULT_TOOLKIT = a;
		GameServerStub s = new GameServerStub(0);
		s.useAsGameServer();
		return s;
	}

	public static void tearDownForms(GameServerStub s) throws Exception {
		// Closes the stub, then every window and the current form, then detaches the activity, so
		// the next test starts with no UI.
		s.close();
		UIHandler.closeAll();
		GameForm.currentForm = null;
		MIDlet.DEFAULT_ACTIVITY = null;
		MIDlet.DEFAULT_TOOLKIT = null;
		System.setOut(OUT);
		System.setErr(ERR);
		restore("game.server.host", host);
		restore("game.server.port", port);
	}

	static void restore(String k, String v) {
		// A property that was unset before is cleared rather than set, since System.setProperty
		// rejects a null value.
		if (v == null)
			System.clearProperty(k);
		else
			System.setProperty(k, v);
	}

	/** Forms wait, so the game side runs on a worker while this (main) thread answers. */
	static Thread run(Runnable r) {
		Thread t = new Thread(r);
		t.start();
		return t;
	}

	/** Idles the main looper until a form is shown. */
	static GameForm showForm(Thread t) throws Exception {
		PipActivity a = (PipActivity) MIDlet.DEFAULT_ACTIVITY;
		// Up to 500 rounds of idling plus a 10 ms join, about 5 s, until the current form is the
		// one the activity displays.
		for (int i = 0; i < 500 && (GameForm.currentForm == null || a.curDisplay != GameForm.currentForm); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			t.join(10);
		}
		assertSame(GameForm.currentForm, a.curDisplay);
		return GameForm.currentForm;
	}

	/** Fills the shown form's fields and gives the command with that label (OK, Back or another). */
	static void answer(Thread t, String cmd, String... fields) throws Exception {
		GameForm f = showForm(t);
		for (int i = 0; i < fields.length; i++)
			((TextField) f.get(i)).setString(fields[i]);
		// OK and Back start as the form's own commands, and any other label starts as null; a
		// command whose label matches then replaces it, for OK and Back as well.
		Command c = cmd.equals("OK") ? f.cmdOK : cmd.equals("Back") ? f.cmdBack : null;
		for (Object o : f.getCommands())
			if (((Command) o).getLabel().equals(cmd))
				c = (Command) o;
		// The command is delivered directly, as if the user had pressed it.
		f.commandAction(c, f);
	}

	static void finish(Thread t) throws Exception {
		// Waits about 5 s for the game-side thread to end, idling the looper so that any UI work
		// it posts can run.
		for (int i = 0; i < 500 && t.isAlive(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			t.join(10);
		}
		assertFalse(t.isAlive());
	}

	static String alertText() {
		// The top window must be an alert; its text is the first label in its frame.
		UIHandler top = UIHandler.getTopUI();
		assertEquals(UIHandler.TYPE_ALERT, top.getType());
		return ((GLabel) top.getFrameContainer().getJavaChild(0)).getText();
	}

	static Message request(GameServerStub s, int i) {
		// Rebuilds the i-th recorded request as a Message so its fields can be read in order.
		GameServerStub.Request r = s.requests().get(i);
		return new Message(r.type, r.body);
	}

	@Before
	public void setUp() throws Exception {
		server = setUpForms();
		// Every test starts and ends with no safe-lock setting bits.
		GameWorld.loginSetting = 0;
	}

	@After
	public void tearDown() throws Exception {
		tearDownForms(server);
		GameWorld.loginSetting = 0;
	}

	static String[] menu() {
		// Window type 37 is the safe-lock choice menu; its labels give the entries in order.
		GWindow w = (GWindow) UIHandler.getUIByType(37).getFrameContainer();
		String[] s = new String[w.getChildNum()];
		for (int i = 0; i < s.length; i++)
			s[i] = ((GLabel) w.getJavaChild(i)).getText();
		return s;
	}

	@Test
	public void setFromMenuSendsPasswordAndSetsSettings() throws Exception {
		SafeLock.createSafeLockChooiceMenu();
		// With no lock set the menu offers text 4 and text 161.
		assertArrayEquals(new String[] { GameText.getText(4), GameText.getText(161) }, menu());
		UIHandler.closeAll();
		// Replies are used in order: the first set attempt is refused with a message, and the
		// second is accepted.
		server.reply(11043, (byte) -1, "Mã quá ngắn");
		server.reply(11043, (byte) 0);
		String[] said = { "Mã quá ngắn", "Hãy nhớ mã an toàn: abc123" };
		for (int i = 0; i < 2; i++) {
			SafeLock.createSafeLockChooiceMenu();
			GWindow w = (GWindow) UIHandler.getTopUI().getFrameContainer();
			// The second entry is the set action; pressing it opens the password form on the
			// worker.
			GLabel set = (GLabel) w.getJavaChild(1);
			Thread t = run(() -> UIHandler.pointerPressed(set.getAbsX() + 1, set.getAbsY() + 1));
			answer(t, "OK", i == 0 ? "1" : "abc123");
			finish(t);
			assertNull(UIHandler.getUIByType(37));
			assertEquals(said[i], alertText());
			UIHandler.getTopUI().close();
		}
		// Request 1 is the accepted attempt, carrying the password typed.
		assertEquals("abc123", request(server, 1).getString());
		// Success sets login settings 2 and 4, after which the menu shows texts 162 to 164 after
		// text 4.
		assertTrue(GameWorld.isLoginSetting(2) && GameWorld.isLoginSetting(4));
		UIHandler.closeAll();
		SafeLock.createSafeLockChooiceMenu();
		assertArrayEquals(new String[] { GameText.getText(4), GameText.getText(162), GameText.getText(163),
				GameText.getText(164) }, menu());
	}

	@Test
	public void modifyRemoveResetSendTheirRequests() throws Exception {
		// The lock is already set: setting 2.
		GameWorld.loginSetting = 2;
		server.reply(11044, (byte) -1, "Sai mã cũ");
		server.reply(11044, (byte) 0);
		server.reply(11045, (byte) -1, "Sai mã");
		server.reply(11045, (byte) 0);
		server.reply(11047, "Đã gửi mã về email");
		// The first alter attempt, with a wrong old password, is refused and leaves setting 4
		// unset; the second succeeds and sets it.
		for (String old : new String[] { "bad", "old" }) {
			Thread t = run(() -> SafeLock.handlerLockMenuAction(SafeLock.EVENT_SAFELOCK_CHOICE_ALTER));
			answer(t, "OK", old, "new");
			finish(t);
			assertEquals(old.equals("old"), GameWorld.isLoginSetting(4));
			assertEquals(old.equals("old") ? "Hãy nhớ mã an toàn: new" : "Sai mã cũ", alertText());
			UIHandler.getTopUI().close();
		}
		Thread t = run(() -> SafeLock.handlerLockMenuAction(SafeLock.EVENT_SAFELOCK_CHOICE_REMOVE));
		answer(t, "OK", "bad");
		finish(t);
		assertEquals("Sai mã", alertText());
		// A refused removal leaves both bits: 2 | 4 = 6.
		assertEquals(6, GameWorld.loginSetting);
		t = run(() -> SafeLock.handlerLockMenuAction(SafeLock.EVENT_SAFELOCK_CHOICE_REMOVE));
		answer(t, "OK", "new");
		finish(t);
		// The accepted removal clears every setting.
		assertEquals(0, GameWorld.loginSetting);
		// Reset shows no form; it sends its request and shows the server's text.
		t = run(() -> SafeLock.handlerLockMenuAction(SafeLock.EVENT_SAFELOCK_CHOICE_RESET));
		finish(t);
		assertEquals("Đã gửi mã về email", alertText());
		// Requests in order: 0 failed alter, 1 alter with old then new, 2 failed remove, 3 remove
		// with new, 4 reset.
		Message m = request(server, 1);
		assertEquals("old", m.getString());
		assertEquals("new", m.getString());
		assertEquals("new", request(server, 3).getString());
		assertEquals(11047, server.requests().get(4).type);
	}

	@Test
	public void verifyAsksOnlyWhileSettingsTwoAndFourAndOnlyTheServersYesAnswersTrue() throws Exception {
		GameWorld.loginSetting = 2;
		// With only setting 2, verification passes without asking.
		assertTrue(SafeLock.doSafeLockVerify());
		GameWorld.loginSetting = 6;
		boolean[] got = { true };
		// With setting 6 a form is shown; Back returns false and sends nothing.
		Thread t = run(() -> got[0] = SafeLock.doSafeLockVerify());
		answer(t, "Back");
		finish(t);
		assertFalse(got[0]);
		assertTrue(server.requests().isEmpty());
		assertNull(GameForm.currentForm);
		server.reply(10009, (byte) -1, "Sai mã");
		server.reply(10009, (byte) 0);
		// The wrong password returns false with the server's message; the right one returns true.
		for (String pwd : new String[] { "bad", "abc123" }) {
			t = run(() -> got[0] = SafeLock.doSafeLockVerify());
			answer(t, "OK", pwd);
			finish(t);
			assertEquals(pwd.equals("abc123"), got[0]);
		}
		assertEquals("Sai mã", alertText());
		// A passed check clears setting 4, leaving 2.
		assertEquals(2, GameWorld.loginSetting);
		assertEquals("bad", request(server, 0).getString());
	}

	@Test
	public void questionMenuNeedsTwoQuestionsAndStoresTheChoice() {
		// The parent menu, type 60, holds the SafeLock whose question list is filled one entry at
		// a time.
		SafeLock sl = new SafeLock();
		sl.vSafeLock = new Vector();
		UIHandler parent = new UIHandler(60, new GWindow());
		parent.setUIObject(new UIObject(sl));
		parent.open();
		for (String q : new String[] { "Tên mẹ?", "Thú cưng?" }) {
			SafeLock s = new SafeLock();
			s.strquestion = q;
			sl.vSafeLock.addElement(s);
			// Called after each question is added; after the second, a type-61 menu is on top.
			SafeLock.doCreateQQSafeLockQuestionMenu(sl, parent);
		}
		assertEquals(61, UIHandler.getTopUI().getType());
		GLabel second = (GLabel) UIHandler.getTopUI().getFrameContainer().getJavaChild(1);
		assertEquals("Thú cưng?", second.getText());
		// Choosing the second question stores index 1 and closes the question menu, leaving the
		// parent on top.
		UIHandler.pointerPressed(second.getAbsX() + 1, second.getAbsY() + 1);
		assertEquals(1, sl.selectindex);
		assertSame(parent, UIHandler.getTopUI());
	}
}
