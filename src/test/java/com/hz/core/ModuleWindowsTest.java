/*
 * Drives game windows through UIHandler against a GameServerStub: each test queues answers with
 * server.reply, calls a module entry point or presses a widget, then checks the window's widgets
 * and the requests the server recorded. setUp builds the forms via SafeLockTest and installs a
 * fresh Player and a 240 x 320 screen as globals; tearDown undoes them and clears the static flags
 * a test may leave set. A press that waits on a confirm or text form runs on a worker made by bg,
 * while the test thread runs the main Looper in top or finish until the wanted window appears or
 * the worker ends. item builds the item bytes the module code parses.
 */
package com.hz.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import com.belteria.app.PipActivity;
import com.hz.actor.Player;
import com.hz.gui.*;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLockTest;
import com.hz.net.Message;
import com.hz.ui.CanvasLog;
import com.hz.ui.UIHandler;
import gameserver.GameServerStub;
import java.io.*;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The windows the game modules open or decorate, with the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModuleWindowsTest {
	/**
	 * Set by setUp; records every request (read by last and the tests) and answers with replies
	 * queued through reply before the triggering call.
	 */
	GameServerStub server;
	/**
	 * JUnit makes a new test instance per test, so each test starts with an empty Player that
	 * setUp publishes as the global player.
	 */
	Player p = new Player();

	@Before
	public void setUp() throws Exception {
		server = SafeLockTest.setUpForms();
		GameWorld.myPlayer = p;
		// Layout checks below (frame bottom <= 320, button row end <= 240) depend on these sizes.
		GameCanvas.SCREEN_WIDTH = 240; // the portrait game screen
		GameCanvas.SCREEN_HEIGHT = 320;
	}

	@After
	public void tearDown() throws Exception {
		SafeLockTest.tearDownForms(server);
		GameWorld.myPlayer = null;
		// Static state is not reset between tests, so a leftover shop ID or cost-reward flag would
		// change the next test's windows.
		GameWorld.shopID = 0;
		CostReward.isCostRewardOPen = false;
	}

	/** An item as Item.fromBytesAtts2 reads it: grade 1, reqLv 1, stack 99, no powers. */
	static byte[] item(int id, int type, String name) throws IOException {
		// Every extra field is zero: no use type, no power and no attribute block.
		return item(id, type, name, 0, 0, 0, 0);
	}

	/** The same with a use type, power1 and its value, and attribute 8 (attack type, 0: none). */
	static byte[] item(int id, int type, String name, int useType, int power1, int value1, int atkType)
			throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeInt(id);
		o.writeByte(type);
		// One short holds both fields: 257 = 1 * 256 + 1.
		o.writeShort(257); // grade 1, reqLv 1
		o.writeUTF(name);
		o.writeInt(0); // bagIcon
		o.writeShort(99); // stackNum
		o.writeLong(0); // durability, durMax, status
		o.writeInt(0); // vipLevelReq
		// useType, power1 and value1 are what the quick-HP list reads in
		// serverItemsCarryWhatTheRulesRead.
		o.writeByte(useType);
		o.writeInt(0); // endTime
		o.writeInt(power1);
		o.writeInt(value1);
		o.writeLong(0); // power2, powerValue2
		o.writeLong(0); // attachPower, attachDone
		// Attribute count: 0 ends the record, 1 is followed by one key/value pair, key 8 with the
		// attack type as an int.
		o.writeByte(atkType > 0 ? 1 : 0);
		if (atkType > 0) {
			o.writeByte(8);
			o.writeInt(atkType);
		}
		return b.toByteArray();
	}

	static void press(GWidget w) {
		// One pixel in from the top-left corner keeps the point inside the widget's hit area even
		// at its border.
		UIHandler.pointerPressed(w.getAbsX() + 1, w.getAbsY() + 1);
	}

	static String text(GWidget w) {
		// Only valid for widgets that are GLabel; anything else throws ClassCastException.
		return ((GLabel) w).getText();
	}

	/** Runs a waiting call on a worker; this (main) thread answers. */
	static Thread bg(Runnable r) {
		// Without a worker the pressed handler would block the test thread, which then could not
		// press the dialog's answer.
		Thread t = new Thread(r);
		t.start();
		return t;
	}

	static UIHandler top(Thread t, int type) throws InterruptedException {
		// At most 500 rounds: each runs pending main-Looper work and waits up to 10 ms on the
		// worker, so about five seconds before the assertion below fails; it stops as soon as the
		// top window has the type.
		for (int i = 0; i < 500 && (UIHandler.getTopUI() == null || UIHandler.getTopUI().getType() != type); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			t.join(10);
		}
		assertEquals(type, UIHandler.getTopUI().getType());
		return UIHandler.getTopUI();
	}

	static void finish(Thread t) throws InterruptedException {
		// Same polling as top, but until the worker's pressed handler returns; a dialog left
		// unanswered keeps it alive and fails the assertion.
		for (int i = 0; i < 500 && t.isAlive(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			t.join(10);
		}
		assertFalse(t.isAlive());
	}

	/** Closes the alerts on top and returns the topmost one's text. */
	static String alerts() {
		String s = null;
		// Each close uncovers the next alert; only the first text read is kept, and null comes
		// back when no alert is on top.
		while (UIHandler.getTopUI() != null && UIHandler.getTopUI().getType() == UIHandler.TYPE_ALERT) {
			if (s == null)
				s = text(UIHandler.getTopUI().getFrameContainer().getJavaChild(0));
			UIHandler.getTopUI().close();
		}
		return s;
	}

	Message last() {
		// The most recent request; with none recorded the index is -1 and get throws.
		GameServerStub.Request r = server.requests().get(server.requests().size() - 1);
		return new Message(r.type, r.body);
	}

	static String status(UIHandler ui, int row) {
		// Row i's claim widget has event type EVENT_CLAIM + i and is a label whose text is that
		// row's state.
		return text(ui.getGWidgetByEventType(UIHandler.EVENT_CLAIM + row));
	}

	@Test
	public void bagThirdTab() throws IOException {
		// Without this the bag cannot hold the third-page slots 376..405 set below.
		Bag3Patch.ensureCapacity(p.bag);
		// The step jumps from 88 straight to 376, so slots 30..88 and 376..405 get items: 89 in
		// all.
		for (int s = 30; s <= 405; s = s == 88 ? 376 : s + 1) { // slot 89 stays free
			Item it = new Item();
			it.id = s;
			p.bag.setItem(it, (short) s);
		}
		UIHandler ui = UIHandler.openBagUI(p);
		// The window with event type 32 holds the tabs; child 2 is the third tab.
		GWindow tabs = ui.getGWindowByEventType(32);
		GWidget t2 = tabs.getJavaChild(1), t3 = tabs.getJavaChild(2);
		assertEquals("T\u00fai 3", text(t3));
		assertTrue(t3.getXX() >= t2.getXX() + t2.getW());
		GWindow grid = ui.getGWindowByEventType(34);
		// Pages hold 30 slots: page 1 shows 30..59, page 3 shows 376..405 in children 0..29.
		assertEquals(30, ((GIcon) grid.getJavaChild(0)).item.id);
		press(t3);
		assertEquals(376, ((GIcon) grid.getJavaChild(0)).item.id);
		assertEquals(405, ((GIcon) grid.getJavaChild(29)).item.id);
		// the open window shows what the bag gets and sells without a touch on a tab
		press(t2);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Body: an item count byte of 1, the item record, then two trailing bytes.
		b.write(1);
		b.write(item(7, 25, "R\u01b0\u01a1ng"));
		b.write(new byte[] { 0, 1 });
		MsgHandler.processAddItemMsg(new Message(0, b.toByteArray()), PlayerBag.TYPE_BAG_POS);
		// Page 2 covers slots 60..89, so the only free slot, 89, is child 29 and receives the new
		// item.
		assertEquals("R\u01b0\u01a1ng", ((GIcon) grid.getJavaChild(29)).item.name);
		// The sell reply must be queued before the call that sends the request; its 5 is what the
		// money label shows afterwards.
		server.reply(ShopItem.MSG_ITEMSHOP_SELL, (byte) 0, 5);
		ShopItem.doItemshopSellMsg(p, p.bag.getItem(89), 1);
		assertNull(((GIcon) grid.getJavaChild(29)).item);
		assertEquals("B\u1ea1c 5", text(ui.getGWidgetByEventType(UIHandler.EVENT_MONEY + 2)));
	}

	@Test
	public void chargeActivity() throws IOException {
		// seven tiers: a page of five fits the 320 px game screen, the next page holds two
		byte[] got = { 2, 1, 0, 0, 0, 0, 1 };
		// Four header values, four per tier (threshold, item bytes, count, state) and a
		// description: 5 + 4 * 7 = 33 entries, the last at index 32.
		Object[] v = new Object[5 + 4 * got.length];
		v[0] = (byte) 0;
		v[1] = 300;
		v[2] = 1000;
		v[3] = (byte) got.length;
		for (int i = 0; i < got.length; i++) {
			// Thresholds 100, 200, ... 700; items 501..507 with counts 1..7.
			v[4 + 4 * i] = 100 * (i + 1);
			v[5 + 4 * i] = item(501 + i, 25, "T" + i);
			v[6 + 4 * i] = i + 1;
			v[7 + 4 * i] = got[i];
		}
		v[v.length - 1] = "desc";
		server.reply(11120, v);
		ChargeActivity.doGetChargeActivityLists();
		UIHandler ui = UIHandler.getTopUI();
		assertTrue(ui.getFrameContainer().getYY() + ui.getFrameContainer().getH() <= 320);
		// Rows 0, 1 and 2 have states 2, 1 and 0 and show three different texts.
		assertEquals("\u0110\u00E3 nh\u1EADn|Nh\u1EADn|Ch\u01B0a nh\u1EADn", status(ui, 0) + "|" + status(ui, 1) + "|" + status(ui, 2));
		// Success answer for the claim: one item, id 502, quantity 2.
		server.reply(11121, (byte) 0, (byte) 1, item(502, 25, "T1"), (short) 2);
		press(ui.getGWidgetByEventType(UIHandler.EVENT_CLAIM + 1));
		Message m = last();
		assertEquals(11121, m.getType());
		// The claim request carries the row's item id, then a byte 1.
		assertEquals(502, m.getInt());
		assertEquals(1, m.getByte());
		assertEquals(2, Bag3Patch.getItemNumByID(p.bag, 502));
		// After the claim row 1 shows the same text as row 0.
		assertEquals("\u0110\u00E3 nh\u1EADn", status(ui, 1));
		alerts();
		GWidget claim7 = ui.getGWidgetByEventType(UIHandler.EVENT_CLAIM + 6);
		// Row 7 (index 6) sits on the second page, hidden until the widget with event type 903
		// turns the page.
		assertFalse(claim7.getParent().isShow());
		press(ui.getGWidgetByEventType(903));
		assertEquals("2/2", text(ui.getGWidgetByEventType(904)));
		assertTrue(claim7.getParent().isShow() && !ui.getGWidgetByEventType(UIHandler.EVENT_CLAIM).getParent().isShow());
		// A failure answer: status -1 and a message, which the claim shows as an alert.
		server.reply(11121, (byte) -1, "H\u1EBFt h\u1EA1n");
		press(claim7);
		// 507 = 501 + 6, the seventh tier's item.
		assertEquals(507, last().getInt());
		assertEquals("H\u1EBFt h\u1EA1n", alerts());
	}

	void costList(byte status0) throws IOException {
		// Only the first row's state byte differs between calls; the rest is the same list each
		// time.
		server.reply(11150, (byte) 0, 10, 20, 30, "1/1", "2/1", (byte) 2, 1, (byte) 1, 100, -1, 50, 7, status0, 2,
				(byte) 1, 200, 5, item(505, 25, "E"), 2, 7, (byte) 1, (byte) 1, (byte) 1);
	}

	/** Touches row's claim on a worker and answers the confirm with OK or cancel. */
	void claim(UIHandler ui, int row, boolean ok) throws InterruptedException {
		// The press waits on the confirm dialog, so it runs on a worker.
		Thread t = bg(() -> press(ui.getGWidgetByEventType(UIHandler.EVENT_CLAIM + row)));
		UIHandler sure = top(t, UIHandler.TYPE_TWICE_SURE);
		assertTrue(text(sure.getFrameContainer().getJavaChild(1)).contains("1\u30012 kh\u00F4ng th\u1EC3 nh\u1EADn c\u00F9ng l\u00FAc"));
		press(sure.getGWidgetByEventType(ok ? UIHandler.EVENT_OK : UIHandler.EVENT_CANCEL));
		finish(t);
	}

	@Test
	public void costReward() throws Exception {
		// tearDown clears the flag again after the test.
		CostReward.isCostRewardOPen = true;
		costList((byte) 1);
		CostReward.getCostRewardLists();
		UIHandler ui = UIHandler.getUIByType(184);
		assertEquals("Nh\u1EADn", status(ui, 0));
		claim(ui, 0, false);
		// Cancelling sends nothing: the list request is still the only one.
		assertEquals(1, server.requests().size());
		// Queued in the order the code asks: the claim answer, then the refreshed list in which
		// row 0's state is 2.
		server.reply(11151, (byte) 0, -1, 50);
		costList((byte) 2);
		claim(ui, 0, true);
		GameServerStub.Request r = server.requests().get(1);
		assertEquals("11151 1", r.type + " " + new Message(r.type, r.body).getInt());
		// The -1, 50 in the claim answer sets money1 to 50.
		assertEquals(50, p.money1);
		// The list refresh updates the open window instead of opening a new one.
		assertSame(ui, UIHandler.getUIByType(184));
		assertEquals("\u0110\u00E3 nh\u1EADn", status(ui, 0));
		alerts();
		server.reply(11151, (byte) 0, 5, (byte) 1, item(505, 25, "E"), (short) 2);
		// An item claim answer, then a list answer of -1 with a message: the window closes and the
		// message is left as an alert.
		server.reply(11150, (byte) -1, "\u0110\u00E3 k\u1EBFt th\u00FAc");
		claim(ui, 1, true);
		assertEquals(2, Bag3Patch.getItemNumByID(p.bag, 505));
		assertEquals("\u0110\u00E3 k\u1EBFt th\u00FAc", alerts());
		assertNull(UIHandler.getUIByType(184));
	}

	@Test
	public void currencyReward() throws Exception {
		OnLineReWard r = new OnLineReWard();
		r.item = new Item();
		r.item.id = 1;
		r.item.name = "5 / 10 / 1 KNB";
		// Item id 1 keeps widget 16202 shown; id 32760 hides 16201..16203 and the panel draws the
		// amounts itself.
		assertTrue(UIHandler.openOnLineRewardUI(r).getGWidgetByEventType(16202).isShow());
		UIHandler.closeAll();
		r.item.id = 32760;
		UIHandler ui = UIHandler.openOnLineRewardUI(r);
		for (int e = 16201; e <= 16203; e++)
			assertFalse(ui.getGWidgetByEventType(e).isShow());
		GContainer panel = ui.getGWidgetByEventType(16201).getParent();
		int x = panel.getAbsX(), y = panel.getAbsY();
		// The bitmap reaches just past the panel's absolute corner so its drawing lands on the
		// canvas.
		Canvas c = new Canvas(Bitmap.createBitmap(x + 200, y + 120, Bitmap.Config.ARGB_8888));
		UIHandler.paintAll(new Graphics(c));
		// CanvasLog.of gives the recorded draw calls as text, which the checks search for.
		String drawn = CanvasLog.of(c); // the hour label, the three atlas icons (x 39, 22, 0) and amounts
		for (String part : new String[] { "'M\u1ed1c 1 gi\u1edd'", "translate -39.0 0.0", "'5'", "translate -22.0 0.0",
				"'10'", "translate 0.0 0.0", "'1 KNB'" })
			assertTrue(drawn, drawn.contains(part));
		// syncWallet reads four ints; only with the second first value are the next three copied
		// into money1..money3, while 7 leaves them at 0.
		for (int marker : new int[] { 7, 1330401841 }) {
			Message m = new Message(0);
			for (int v : new int[] { marker, 11, 12, 13 })
				m.putInt(v);
			CurrencyRewardUI.syncWallet(new Message(0, m.toByteArray()));
			assertEquals(marker == 7 ? "0 0 0" : "11 12 13", p.money1 + " " + p.money2 + " " + p.money3);
		}
		// Nothing after the colon gives null; a named item gives a shown message.
		assertNull(CurrencyRewardUI.showClaimMessage(" Nh\u1eadn \u0111\u01b0\u1ee3c: "));
		assertNotNull(CurrencyRewardUI.showClaimMessage("Nh\u1eadn \u0111\u01b0\u1ee3c: A x1"));
	}

	/** The shop list reply: rows of name, type, maxBuy, allCount. */
	void shop(Object... rows) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		for (int i = 0; i < rows.length; i += 4) {
			// The step of 4 gives item ids 900, 904, 908 to the first three rows, so the third
			// row's item is 908.
			o.write(item(900 + i, (Integer) rows[i + 1], (String) rows[i]));
			// A fixed 100 before the row's maxBuy and allCount.
			o.writeInt(100);
			o.writeInt((Integer) rows[i + 2]);
			o.writeInt((Integer) rows[i + 3]);
		}
		// Status 0, the shop title, the row count, then the packed rows.
		server.reply(12001, (byte) 0, "Shop", (byte) (rows.length / 4), b.toByteArray());
	}

	/** The names in the shop's shown rows. */
	static String rows(UIHandler ui) {
		String s = "";
		// Hidden rows are skipped; each shown row's name label has event type 4218, and every name
		// ends with a comma.
		GWindow list = ui.getGWindowByEventType(4212);
		for (int i = 0; i < list.getChildNum(); i++)
			if (list.getJavaChild(i).isShow())
				s += text(((GContainer) list.getJavaChild(i)).getJavaChildByEvent(4218)) + ",";
		return s;
	}

	static void choose(String label) {
		GContainer menu = UIHandler.getTopUI().getFrameContainer();
		// Presses each item of the top menu whose text equals label.
		for (int i = 0; i < menu.getChildNum(); i++)
			if (label.equals(text(menu.getJavaChild(i))))
				press(menu.getJavaChild(i));
	}

	@Test
	public void shopSearch() throws Exception {
		// Used to wait until the text form opened by the search press is what the activity
		// displays.
		PipActivity a = (PipActivity) MIDlet.DEFAULT_ACTIVITY;
		shop("Kiếm Sắt", 13, 1, 1, "Đao Lửa", 15, 1, 1, "Súng Gỗ", 19, 1, 1);
		// Shop 9104 gets the search widgets 29101 and 29102; shop 9001 gets none, as the last
		// check shows.
		ShopItem.openItemShop((short) 9104);
		UIHandler ui = UIHandler.getTopUI();
		GWidget find = ui.getGWidgetByEventType(29101);
		assertEquals("Từ khóa", text(find));
		assertNotNull(ui.getGWidgetByEventType(29102));
		assertTrue(ui.getGWidgetByEventType(4212).getYY() >= find.getYY() + find.getH());
		// The search press waits for the text form, so it runs on a worker.
		Thread t = bg(() -> press(find));
		for (int i = 0; i < 500 && (GameForm.currentForm == null || a.curDisplay != GameForm.currentForm); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			t.join(10);
		}
		GameForm f = GameForm.currentForm;
		((TextField) f.get(0)).setString("kiem");
		// OK ends the form and lets the worker's press return; the plain "kiem" then leaves only
		// "Kiếm Sắt", so the match ignores the diacritics.
		f.commandAction(f.cmdOK, f);
		finish(t);
		assertEquals("Kiếm Sắt,", rows(ui));
		press(ui.getGWidgetByEventType(29102));
		choose("Xóa lọc");
		assertEquals(3, rows(ui).split(",").length);
		// Clearing the filter brings all three rows back and restores the field's hint text.
		assertEquals("Từ khóa", text(find));
		press(ui.getGWidgetByEventType(29102));
		choose("Đao");
		assertEquals("Đao Lửa,", rows(ui));
		UIHandler.closeAll();

		// B has maxBuy 0 and allCount 0 and is left out of the shown rows.
		shop("A", 32, 1, 5, "B", 32, 0, 0, "C", 32, 1, 3);
		ShopItem.openItemShop((short) 9107);
		ui = UIHandler.getTopUI();
		assertEquals("A,C,", rows(ui));
		assertFalse(ui.getGWidgetByEventType(4210).isShow() || ui.getGWidgetByEventType(4211).isShow());
		// "Trước", the page, "Sau" and "Làm mới" side by side on the game screen
		int end = 0;
		// Each widget must start at or after the previous one's right edge; for 902 and 903 the
		// check uses their child 1.
		for (int e : new int[] { 902, 904, 903, 29103 }) {
			GWidget w = ui.getGWidgetByEventType(e);
			if (e == 902 || e == 903)
				w = ((GContainer) w).getJavaChild(1);
			assertTrue(e + " at " + w.getAbsX(), w.getAbsX() >= end);
			end = w.getAbsX() + w.getW();
		}
		assertTrue(end <= 240);
		p.attributes[11] = 3;
		GContainer list = (GContainer) ui.getGWidgetByEventType(4212);
		press(list.getJavaChild(1)); // focuses C, which shows it
		// Only the focused row, child 1, paints the filled rect of that color.
		for (int i = 0; i < 2; i++) {
			Canvas c = new Canvas(Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888));
			list.getJavaChild(i).paint(new Graphics(c));
			assertEquals(i == 1, CanvasLog.of(c).contains("rect ff514334"));
		}
		// The buy answer, then a list with only A that the shop reloads after the purchase.
		server.reply(12002, (byte) 0, 1, 2, 3, (byte) 1, (byte) 11, 2, (byte) 1, item(908, 32, "C"), (short) 1);
		shop("A", 32, 1, 5);
		press(ui.getGWidgetByEventType(4208));
		// The last request is the list reload, so the buy is second to last: shop 9107, item 908,
		// quantity 1.
		Message m = new Message(12002, server.requests().get(server.requests().size() - 2).body);
		assertEquals("9107 908 1", m.getShort() + " " + m.getInt() + " " + m.getShort());
		assertEquals(1, Bag3Patch.getItemNumByID(p.bag, 908));
		assertEquals("C x1", alerts()); // above the shop reopened after it
		// The reload opens a new shop window, so ui is replaced and must differ from the old one.
		assertNotSame(ui, ui = UIHandler.getUIByType(UIHandler.TYPE_SHOP));
		assertEquals("A,", rows(ui));
		server.reply(12004, (byte) 0);
		shop("D", 32, 1, 1);
		GWidget refresh = ui.getGWidgetByEventType(29103);
		assertEquals("Làm mới", text(refresh));
		// The refresh press waits on a confirm, so it runs on a worker; its answer and the new
		// list D are queued first.
		t = bg(() -> press(refresh));
		press(top(t, UIHandler.TYPE_TWICE_SURE).getGWidgetByEventType(UIHandler.EVENT_OK));
		finish(t);
		// The refresh request comes just before the list request that follows it.
		assertEquals(12004, server.requests().get(server.requests().size() - 2).type);
		assertEquals("D,", rows(UIHandler.getTopUI()));
		UIHandler.closeAll();

		shop("X", 13, 1, 1);
		ShopItem.openItemShop((short) 9001);
		assertNull(UIHandler.getTopUI().getGWidgetByEventType(29101));
	}

	/** Items from the server carry the powers and attributes that the bag's rules read. */
	@Test
	public void serverItemsCarryWhatTheRulesRead() throws Exception {
		shop("B\u00ecnh HP", 25, 9, 9);
		ShopItem.openItemShop((short) 9001);
		UIHandler ui = UIHandler.getTopUI();
		press(((GContainer) ui.getGWidgetByEventType(4212)).getJavaChild(0));
		// Item 900: use type 1, power 50 with value 100; item 901, type 14, carries attack type 3.
		server.reply(12002, (byte) 0, 1, 2, 3, (byte) 0, (byte) 2, item(900, 25, "B\u00ecnh HP", 1, 50, 100, 0),
				(short) 5, item(901, 14, "R\u00ecu", 0, 0, 0, 3), (short) 1);
		press(ui.getGWidgetByEventType(4208));
		// Power 50 and use type 1 put the bought item in the quick HP list.
		assertEquals(900, ((Item) PlayerBag.getQuickHPItemVector(p).elementAt(0)).id);
		// The second item lands in slot 31, after item 900 in slot 30; equipping it gives its
		// attack type to the bag.
		assertEquals(1, p.bag.equipItem((short) 31));
		assertEquals(3, p.bag.getItemAtkType());
	}
}
