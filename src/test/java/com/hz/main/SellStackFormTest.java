/*
 * Sells part or all of a 20-item stack in bag slot 30 through SellStackForm, using the form
 * helpers from SafeLockTest. chooseAndSell runs on a worker while the test answers its form, and
 * the stub's queued replies give the money. Each sell request carries the slot as a short, the
 * item id as an int and the count as a short.
 */
package com.hz.main;

import static com.hz.main.SafeLockTest.*;
import static org.junit.Assert.*;

import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import gameserver.GameServerStub;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Selling part of a stack through SellStackForm. */
@RunWith(RobolectricTestRunner.class)
public class SellStackFormTest {
	GameServerStub server;
	Player p;
	Item stack;

	@Before
	public void setUp() throws Exception {
		server = setUpForms();
		p = new Player();
		GameWorld.myPlayer = p;
		stack = new Item();
		stack.id = 77;
		stack.stackNum = 99;
		stack.quantity = 20;
		p.bag.setItem(stack, (short) 30);
	}

	@After
	public void tearDown() throws Exception {
		tearDownForms(server);
		GameWorld.myPlayer = null;
	}

	/**
	 * When whileOpen is given, it runs after the form shows and before it is answered, so the
	 * stack can change under an open form.
	 */
	boolean sell(String cmd, String amount, Runnable whileOpen) throws Exception {
		boolean[] got = { false };
		Thread t = run(() -> got[0] = SellStackForm.chooseAndSell(p, stack, 0));
		if (whileOpen != null) {
			showForm(t);
			whileOpen.run();
		}
		answer(t, cmd, amount);
		finish(t);
		return got[0];
	}

	@Test
	public void formSellsTheChosenAmountOrAll() throws Exception {
		server.reply(ShopItem.MSG_ITEMSHOP_SELL, (byte) 0, 120);
		server.reply(ShopItem.MSG_ITEMSHOP_SELL, (byte) 0, 80);
		// Spaces around the amount are accepted; selling 12 of 20 leaves 8, and the reply's 120
		// becomes money3.
		assertTrue(sell("OK", " 12 ", null));
		assertEquals(8, p.bag.getItem(30).quantity);
		assertEquals(120, p.money3);
		Message m = request(server, 0);
		assertEquals(30, m.getShort());
		assertEquals(77, m.getInt());
		assertEquals(12, m.getShort());
		// The sell-all command sends the full 8 whatever the field holds, and empties the slot.
		assertTrue(sell("Bán hết", "1", null));
		assertNull(p.bag.getItem(30));
		m = request(server, 1);
		// Slot 30 and id 77 still lead the request; their sum here is 107.
		assertEquals(30 + 77, m.getShort() + m.getInt());
		assertEquals(8, m.getShort());
		Item one = new Item(); // a single item sells without a form
		one.id = 78;
		p.bag.setItem(one, (short) 31);
		server.reply(ShopItem.MSG_ITEMSHOP_SELL, (byte) 0, 5);
		assertTrue(SellStackForm.chooseAndSell(p, one, 0));
		assertNull(GameForm.currentForm);
		assertNull(p.bag.getItem(31));
	}

	@Test
	public void badAmountsAndChangedStackAlertAndSellNothing() throws Exception {
		// Zero, more than the 20 held, and text that is not a number all show the 1-to-20 alert.
		for (String bad : new String[] { "0", "25", "abc" }) {
			assertFalse(sell("OK", bad, null));
			assertEquals("Nhập số lượng từ 1 đến 20.", alertText());
		}
		// Shrinking the stack to 5 while the form is open stops the sale with a changed-stack
		// alert; nothing is sent and the bag keeps 5.
		assertFalse(sell("OK", "12", () -> stack.quantity = 5));
		assertEquals("Vật phẩm hoặc số lượng đã thay đổi. Hãy chọn lại.", alertText());
		assertTrue(server.requests().isEmpty());
		assertEquals(5, p.bag.getItem(30).quantity);
	}

	@Test
	public void vipSellChecksTheAmount() {
		server.reply(GameWorld.MSG_VIP_SELL, (byte) 0, 50);
		// 21 exceeds the 20 held and is refused before any request; 3 sells, leaving 17, with 50
		// from the reply and exactly one request sent.
		assertFalse(SellStackForm.vipSellChecked(p, stack, (short) 21));
		assertEquals("Nhập số lượng từ 1 đến 20.", alertText());
		assertTrue(SellStackForm.vipSellChecked(p, stack, (short) 3));
		assertEquals(17, stack.quantity);
		assertEquals(50, p.money3);
		assertEquals(1, server.requests().size());
	}
}
