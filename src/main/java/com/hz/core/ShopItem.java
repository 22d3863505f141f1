package com.hz.core;

import com.hz.actor.Player;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;
import com.hz.actor.Model;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;
import com.hz.main.MerchantSearch;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ShopItem extends Item {
	/** How many the shop still has in all. */
	public int allCount;
	/** How many of it this player may still buy. */
	public int maxBuy;
	/** Message type of a sale to the shop. */
	public static final int MSG_ITEMSHOP_SELL = 12010;

	/**
	 * Sells quantity of the bag item to the shop through the game server (MSG_ITEMSHOP_SELL).
	 */
	public static boolean doItemshopSellMsg(Player player, Item item, int quantity) {
		if (player == null || item == null)
			return false;
		return sell(MSG_ITEMSHOP_SELL, player, item, quantity);
	}

	/**
	 * A sale through the game server. Request (type): short slotPos, int item id, short quantity.
	 * Reply: byte result; below 0 a String the player is shown; otherwise int money the sale
	 * gives, added to money3, and the sold quantity leaves the slot (an open bag window shows it).
	 */
	public static boolean sell(int type, Player player, Item item, int quantity) {
		Message msg = trade(type, item.slotPos, item.id, quantity);
		if (msg == null)
			return false;
		player.money3 += msg.getInt();
		player.bag.removeBagItemByPos(item.slotPos, quantity);
		UIHandler.updateBagUI();
		return true;
	}

	/**
	 * Sends type (short, int item id, short quantity) and returns the reply past its result byte;
	 * null when the server can't be reached, or refuses (its text is then shown).
	 */
	private static Message trade(int type, short first, int id, int quantity) {
		Message msg = new Message(type);
		msg.putShort(first);
		msg.putInt(id);
		msg.putShort((short) quantity);
		if (!MsgHandler.waitForRequest(msg))
			return null;
		msg = MsgHandler.getReceiveMsg();
		if (msg.getByte() < 0) {
			UIHandler.alertMessage(msg.getString());
			return null;
		}
		return msg;
	}

	/** Price of one, as the shop list gives it. */
	public int price;
	/**
	 * The shop list (request: short shop id). Reply: byte result; below 0 a String the player is
	 * shown; otherwise String title, byte count and count rows: the item fields
	 * (Item.fromBytesAtts2), int price, int maxBuy, int allCount.
	 */
	public static final int MSG_SHOP_LIST = 12001;
	/**
	 * Buying (request: short shop id, int item id, short quantity). Reply: byte result; below 0 a
	 * String the player is shown; otherwise int money1, money2, money3 (the new totals), byte count
	 * and count player attributes (byte index, int value), then the items bought as
	 * MsgHandler.processAddItemMsg reads them.
	 */
	public static final int MSG_SHOP_BUY = 12002;
	/** The bulk-buy labels 4208..4211 buy these amounts of the focused row. */
	private static final int[] BUY_AMOUNTS = { 1, 10, 30, 99 };
	private static final int SHOP_ROWS = 6;

	/**
	 * Opens the shop window: title window 240, bulk-buy labels 4208..4211, list window 4212 (rows
	 * of icon 4219, name 4218, count 4224, price 4217), previous 902, page label 904, next 903.
	 * Touching a row focuses it; a bulk-buy label buys that many of it.
	 */
	public static void openItemShop(short shopId) {
		GameWorld.shopID = shopId;
		MerchantSearch.openShop(shopId);
		Message msg = new Message(MSG_SHOP_LIST);
		msg.putShort(shopId);
		if (!MsgHandler.waitForRequest(msg))
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg.getByte() < 0) {
			UIHandler.alertMessage(msg.getString());
			return;
		}
		String title = msg.getString();
		Vector rows = new Vector();
		for (int i = msg.getByte(); i > 0; i--) {
			ShopItem row = new ShopItem();
			Item.fromBytesAtts2(row, msg);
			row.price = msg.getInt();
			row.maxBuy = msg.getInt();
			row.allCount = msg.getInt();
			rows.addElement(row);
		}

		GContainer frame = new GContainer();
		frame.setBack(new int[] { 0, 0xE1D5B8, 0x2B2118 }, null, 0);
		frame.setBounds(0, 0, 240, 266);
		GWindow titleWindow = (GWindow) shopWidget(frame, new GWindow(), 240, 4, 2, 232, 22);
		shopLabel(titleWindow, title, 0, 0, 0, 232, 22);
		for (int i = 0; i < BUY_AMOUNTS.length; i++)
			shopLabel(frame, "Mua " + BUY_AMOUNTS[i], 4208 + i, 3 + i * 59, 28, 58, 20);
		GWindow list = (GWindow) shopWidget(frame, new GWindow(), 4212, 4, 52, 232, SHOP_ROWS * 30);
		for (int i = 0; i < SHOP_ROWS; i++) {
			GContainer row = (GContainer) shopWidget(list, new GContainer(), 0, 0, i * 30, 232, 28);
			row.setFocusColorTable(new int[] { 0, 0xFFDC8A, 0x514334 });
			shopWidget(row, new GIcon(), 4219, 2, 2, 24, 24);
			shopLabel(row, "", 4218, 30, 4, 120, 20);
			shopLabel(row, "", 4224, 152, 4, 30, 20);
			shopLabel(row, "", 4217, 184, 4, 46, 20);
		}
		// The pet shop's MerchantSearch.installEggRefresh captions 902 at its x 34..82, so 902 starts
		// 30 px left of the frame and shows only that part; it widens 904 19 px to the left and
		// turns 903 into "Làm mới" with a 67 px "Sau" before it.
		shopLabel((GContainer) shopWidget(frame, new GContainer(), 902, -30, 238, 82, 24), "<", 0, 34, 0, 48, 24);
		shopLabel(frame, "", 904, 73, 238, 60, 24);
		shopLabel((GContainer) shopWidget(frame, new GContainer(), 903, 154, 238, 82, 24), ">", 0, 0, 0, 82, 24);

		UIHandler ui = new UIHandler(UIHandler.TYPE_SHOP, frame);
		UIObject uio = new UIObject(rows);
		uio.setPageDisplayNum(SHOP_ROWS);
		ui.setUIObject(uio);
		ui.setListener(new UIListener() {
			public void processLayerAction(UIHandler h, int eventType) {
				UIObject o = h.getUIObject();
				if (eventType == UIHandler.EVENT_BACK) {
					h.close();
				} else if (eventType == 902 || eventType == 903) {
					o.pageIndex += eventType == 902 ? -1 : 1;
					UIHandler.updateDataToShopItemUI(h);
				} else if (eventType >= 4208 && eventType <= 4211) {
					int focus = h.getGWindowByEventType(4212).focusIndex;
					Vector shown = MerchantSearch.shopRows((Vector) o.object, h);
					int k = o.pageIndex * o.pageDisplayNum + focus;
					if (focus >= 0 && shown != null && k < shown.size())
						doBuyItemMsg((ShopItem) shown.elementAt(k), BUY_AMOUNTS[eventType - 4208]);
				}
			}

			public void processLayerClose(UIHandler h) {
			}
		});
		ui.open();
		UIHandler.updateDataToShopItemUI(ui);
		MerchantSearch.decorateShop(ui);
	}

	private static GWidget shopWidget(GContainer parent, GWidget w, int eventType, int x, int y, int width, int h) {
		w.setEventType(eventType);
		w.setBounds(x, y, width, h);
		parent.add(w);
		return w;
	}

	private static void shopLabel(GContainer parent, String text, int eventType, int x, int y, int w, int h) {
		GLabel l = new GLabel();
		l.setData(text, 0xEEE8D8, 0xFFDC8A, Graphics.VCENTER);
		shopWidget(parent, l, eventType, x, y, w, h);
	}

	/**
	 * Buys quantity of the row from the shop open (GameWorld.shopID) through the game server
	 * (MSG_SHOP_BUY); the player's money, the attributes the server sends and the bag take the
	 * result. True when the server sold.
	 */
	public static boolean doBuyItemMsg(ShopItem row, int quantity) {
		Player p = GameWorld.myPlayer;
		if (p == null)
			return false;
		Message msg = trade(MSG_SHOP_BUY, GameWorld.shopID, row.id, quantity);
		if (msg == null)
			return false;
		Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg.getInt(), null);
		for (int i = msg.getByte(); i > 0; i--) {
			int index = msg.getByte();
			p.attributes[index] = msg.getInt();
		}
		UIHandler.alertMessage(MsgHandler.processAddItemMsg(msg, PlayerBag.TYPE_BAG_POS));
		return true;
	}
}
