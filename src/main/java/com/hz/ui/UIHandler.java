package com.hz.ui;

import com.hz.core.ChargeActivity;
import com.hz.core.CostReward;
import com.hz.core.CurrencyRewardUI;
import com.hz.core.Bag3Patch;
import com.hz.core.OnLineReWard;
import com.hz.core.ShopItem;
import com.hz.main.MerchantSearch;

import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One open game window: its type, frame container, UIObject, listener and status flags. The open
 * windows form a list; the last one is on top and takes the input.
 */
public class UIHandler {

	/** Event type given to the listener for a back press. */
	public static final int EVENT_BACK = 1;
	/** Event type of the OK button of alertMessage and waitForTwiceSureUI. */
	public static final int EVENT_OK = 10;
	/** Event type of the cancel button of waitForTwiceSureUI. */
	public static final int EVENT_CANCEL = 11;
	/** Event type of every label of a choice menu. */
	public static final int EVENT_CHOICE = 12;

	public static final int TYPE_ALERT = 1;
	public static final int TYPE_TWICE_SURE = 2;

	// Colours of the plain dialogs
	static final int COLOR_BACK = 0x2B2118;
	static final int COLOR_BORDER = 0xE1D5B8;
	static final int COLOR_TEXT = 0xEEE8D8;
	static final int COLOR_BUTTON = 0x514334;
	static final int COLOR_FOCUS = 0xFFDC8A;

	private static final Vector openList = new Vector();

	private final int type;
	private final GContainer frame;
	private UIObject uiObject;
	private UIListener listener;
	/** Status bits of the window; none of this client's windows sets one. */
	private int statusFlags;
	private GWidget actionWidget;
	/** For a choice menu: the window it was opened from and each label's action value. */
	UIHandler parent;
	Vector actions;

	public UIHandler(int type, GContainer frame) {
		this.type = type;
		this.frame = frame;
	}

	// ------------------------------------------------------------ the open list

	/** Puts this window on top of the open list, but below the alerts there until they close. */
	public void open() {
		synchronized (openList) {
			openList.removeElement(this);
			int at = openList.size();
			while (type != TYPE_ALERT && at > 0 && ((UIHandler) openList.elementAt(at - 1)).type == TYPE_ALERT) {
				at--;
			}
			openList.insertElementAt(this, at);
		}
	}

	/** Removes this window from the open list; an open window's listener hears processLayerClose. */
	public void close() {
		boolean removed;
		synchronized (openList) {
			removed = openList.removeElement(this);
		}
		if (removed && listener != null) {
			listener.processLayerClose(this);
		}
	}

	/** The topmost open window of the type, or null. */
	public static UIHandler getUIByType(int type) {
		synchronized (openList) {
			for (int i = openList.size() - 1; i >= 0; i--) {
				UIHandler h = (UIHandler) openList.elementAt(i);
				if (h.type == type) {
					return h;
				}
			}
		}
		return null;
	}

	public static UIHandler getTopUI() {
		synchronized (openList) {
			return openList.isEmpty() ? null : (UIHandler) openList.lastElement();
		}
	}

	private static UIHandler[] openWindows() {
		synchronized (openList) {
			UIHandler[] all = new UIHandler[openList.size()];
			openList.copyInto(all);
			return all;
		}
	}

	/** Paints every open window, bottom first, each followed by CurrencyRewardUI.draw. */
	public static void paintAll(Graphics g) {
		UIHandler[] all = openWindows();
		for (int i = 0; i < all.length; i++) {
			if (all[i].frame != null) {
				all[i].frame.paint(g);
			}
			CurrencyRewardUI.draw(all[i], g);
		}
	}

	/**
	 * A press in game coordinates goes to the top window: the deepest shown widget under it that
	 * has an event type becomes the action widget and its event type goes to the listener.
	 * Returns true when a window is open (it takes the press even when nothing is hit).
	 */
	public static boolean pointerPressed(int x, int y) {
		UIHandler top = getTopUI();
		if (top == null) {
			return false;
		}
		GWidget hit = top.frame == null ? null : top.frame.pointerPressed(x, y);
		if (hit != null) {
			top.actionWidget = hit;
			if (top.listener != null) {
				top.listener.processLayerAction(top, hit.getEventType());
			}
		}
		return true;
	}

	/** Back goes to the top window's listener as event type 1; a window without one closes. */
	public static boolean backPressed() {
		UIHandler top = getTopUI();
		if (top == null) {
			return false;
		}
		top.actionWidget = null;
		if (top.listener != null) {
			top.listener.processLayerAction(top, EVENT_BACK);
		} else {
			top.close();
		}
		return true;
	}

	/** Closes every open window, top first. */
	public static void closeAll() {
		UIHandler[] all = openWindows();
		for (int i = all.length - 1; i >= 0; i--) {
			all[i].close();
		}
	}

	// ------------------------------------------------------------ members

	public int getType() {
		return type;
	}

	public GContainer getFrameContainer() {
		return frame;
	}

	public UIObject getUIObject() {
		return uiObject;
	}

	public void setUIObject(UIObject uiObject) {
		this.uiObject = uiObject;
	}

	public UIListener getListener() {
		return listener;
	}

	public void setListener(UIListener listener) {
		this.listener = listener;
	}

	public boolean isStatusFlag(int flag) {
		return (statusFlags & flag) != 0;
	}

	public GWidget getActionGWidget() {
		return actionWidget;
	}

	/** The frame itself or the first widget in it with the event type. */
	public GWidget getGWidgetByEventType(int eventType) {
		if (frame == null) {
			return null;
		}
		if (frame.getEventType() == eventType) {
			return frame;
		}
		return frame.getJavaChildByEvent(eventType);
	}

	public GWindow getGWindowByEventType(int eventType) {
		GWidget w = getGWidgetByEventType(eventType);
		return w instanceof GWindow ? (GWindow) w : null;
	}

	/** For a choice menu: the index of the chosen label, or -1. */
	int getChoiceIndex() {
		if (actionWidget == null || actionWidget.getParent() != frame) {
			return -1;
		}
		GContainer f = frame;
		for (int i = 0; i < f.getChildNum(); i++) {
			if (f.getJavaChild(i) == actionWidget) {
				return i;
			}
		}
		return -1;
	}

	/** For a choice menu: the action value of label index (the index itself without actions). */
	int getChoiceAction(int index) {
		if (actions == null || index >= actions.size()) {
			return index;
		}
		Object v = actions.elementAt(index);
		return v instanceof Integer ? ((Integer) v).intValue() : index;
	}

	// ------------------------------------------------------------ plain dialogs

	static int screenWidth() {
		return GameCanvas.SCREEN_WIDTH > 0 ? GameCanvas.SCREEN_WIDTH : 240;
	}

	static int screenHeight() {
		return GameCanvas.SCREEN_HEIGHT > 0 ? GameCanvas.SCREEN_HEIGHT : 320;
	}

	private static GLabel button(String text, int eventType) {
		GLabel b = new GLabel();
		b.setEventType(eventType);
		b.setBack(new int[] { 0, COLOR_BORDER, COLOR_BUTTON }, null, 0);
		b.setFocusColorTable(new int[] { 0, COLOR_FOCUS, COLOR_BUTTON });
		b.setData(text, COLOR_TEXT, 0xFFFFFF, 3);
		return b;
	}

	/**
	 * A centred window: an optional title, the wrapped text and a row of buttons.
	 */
	private static UIHandler openDialog(int type, String title, String text, String[] buttons,
			int[] events, UIListener listener) {
		final int pad = 8;
		final int buttonH = 24;
		int w = Math.min(screenWidth() - 20, 220);
		int lineH = Font.getDefaultFont().getHeight();
		GWindow win = new GWindow();
		win.setBack(new int[] { 0, COLOR_BORDER, COLOR_BACK }, null, 0);
		int y = pad;
		if (title != null) {
			GLabel t = new GLabel();
			t.setData(title, COLOR_FOCUS, COLOR_FOCUS, 1);
			t.setBounds(pad, y, w - 2 * pad, lineH);
			win.add(t);
			y += lineH + 4;
		}
		GLabel body = new GLabel();
		body.setData(text == null ? "" : text, COLOR_TEXT, COLOR_TEXT, 1);
		int lines = GLabel.wrapText(body.getText(), Font.getDefaultFont(), w - 2 * pad).size();
		body.setBounds(pad, y, w - 2 * pad, Math.max(1, lines) * lineH);
		win.add(body);
		y += body.getH() + pad;
		int bw = (w - pad * (buttons.length + 1)) / buttons.length;
		for (int i = 0; i < buttons.length; i++) {
			GLabel b = button(buttons[i], events[i]);
			b.setBounds(pad + i * (bw + pad), y, bw, buttonH);
			win.add(b);
		}
		int h = y + buttonH + pad;
		win.setBounds((screenWidth() - w) / 2, Math.max(0, (screenHeight() - h) / 2), w, h);
		UIHandler handler = new UIHandler(type, win);
		handler.setListener(listener);
		handler.open();
		return handler;
	}

	/** A window with the text and an OK button; OK or back closes it. */
	public static UIHandler alertMessage(String text) {
		return openDialog(TYPE_ALERT, null, text, new String[] { "Đồng ý" }, new int[] { EVENT_OK },
				new UIListener() {
					public void processLayerAction(UIHandler handler, int eventType) {
						if (eventType == EVENT_OK || eventType == EVENT_BACK) {
							handler.close();
						}
					}

					public void processLayerClose(UIHandler handler) {
					}
				});
	}

	/**
	 * Asks OK or cancel and waits for the answer: the event type that closed it, 10 for OK. On the
	 * game thread the game loop's passes go on while it waits, so input and frames keep coming.
	 */
	public static int waitForTwiceSureUI(String title, String text, int style) {
		final int[] answer = { 0 };
		UIListener l = new UIListener() {
			public void processLayerAction(UIHandler handler, int eventType) {
				if (eventType == EVENT_OK || eventType == EVENT_CANCEL || eventType == EVENT_BACK) {
					synchronized (answer) {
						answer[0] = eventType;
					}
					handler.close();
				}
			}

			public void processLayerClose(UIHandler handler) {
				synchronized (answer) {
					if (answer[0] == 0) {
						answer[0] = EVENT_BACK;
					}
					answer.notifyAll();
				}
			}
		};
		openDialog(TYPE_TWICE_SURE, title, text, new String[] { "Đồng ý", "Hủy" },
				new int[] { EVENT_OK, EVENT_CANCEL }, l);
		boolean gameThread = GameCanvas.isGameThread();
		synchronized (answer) {
			while (answer[0] == 0) {
				if (gameThread) {
					GameCanvas.pass();
				}
				try {
					answer.wait(gameThread ? 20 : 0);
				} catch (InterruptedException e) {
					return EVENT_BACK;
				}
			}
			return answer[0];
		}
	}

	/**
	 * A menu of one label per entry; actions holds each label's action value (null: the index).
	 * The chosen label becomes the action widget.
	 */
	public static void createChoiceMenu(String[] labels, Vector actions, int selected,
			UIListener listener, short type, UIHandler parent) {
		final int pad = 6;
		final int itemH = 24;
		int w = Math.min(screenWidth() - 40, 180);
		GWindow win = new GWindow();
		win.setBack(new int[] { 0, COLOR_BORDER, COLOR_BACK }, null, 0);
		for (int i = 0; i < labels.length; i++) {
			GLabel item = button(labels[i], EVENT_CHOICE);
			item.setBounds(pad, pad + i * (itemH + 2), w - 2 * pad, itemH);
			win.add(item);
		}
		int h = 2 * pad + labels.length * (itemH + 2) - 2;
		win.setBounds((screenWidth() - w) / 2, Math.max(0, (screenHeight() - h) / 2), w, h);
		if (selected >= 0 && selected < labels.length) {
			win.setFocus(selected);
		}
		UIHandler handler = new UIHandler(type, win);
		handler.parent = parent;
		handler.actions = actions;
		handler.setListener(listener);
		handler.open();
	}

	// ------------------------------------------------------------ module windows

	/** Window types of the module windows; CostReward looks its window up by 184. */
	public static final int TYPE_CHARGE_ACTIVITY = 183;
	public static final int TYPE_COST_REWARD = 184;
	public static final int TYPE_BAG = 30;
	public static final int TYPE_ONLINE_REWARD = 31;
	public static final int TYPE_SHOP = 32;
	/** The claim control of row i of the charge-activity and cost-reward windows. */
	public static final int EVENT_CLAIM = 3000;
	/** Bag window: the tab window (its labels have no event type), the grid of 30 icons. */
	public static final int EVENT_BAG_TABS = 32;
	public static final int EVENT_BAG_GRID = 34;
	/** The money labels (money1, money2, money3) updateDataToPlayerMoney fills. */
	public static final int EVENT_MONEY = 35;
	private static final String[] MONEY_NAMES = { "KNB", "L\u00e1", "B\u1ea1c" };
	private static final String[] REWARD_STATUS = { "Ch\u01B0a nh\u1EADn", "Nh\u1EADn", "\u0110\u00E3 nh\u1EADn" };

	private static GContainer moduleFrame(int w, int h) {
		GContainer f = new GContainer();
		f.setBack(new int[] { 0, COLOR_BORDER, COLOR_BACK }, null, 0);
		f.setBounds((screenWidth() - w) / 2, Math.max(0, (screenHeight() - h) / 2), w, h);
		return f;
	}

	private static GLabel moduleLabel(GContainer parent, String text, int eventType, int x, int y, int w, int h) {
		GLabel l = new GLabel();
		l.setData(text, COLOR_TEXT, COLOR_FOCUS, Graphics.VCENTER);
		l.setEventType(eventType);
		l.setBounds(x, y, w, h);
		parent.add(l);
		return l;
	}

	/** The money name of type 1..3 (KNB, Lá, Bạc), else "". */
	private static String moneyName(int type) {
		return type >= 1 && type <= 3 ? MONEY_NAMES[type - 1] : "";
	}

	/**
	 * A window of a title line, a second text line, a list of claim rows (frame children 0, 1
	 * and 2) shown a page at a time that fits the game screen, and page controls like the shop's
	 * (previous 902, page label 904, next 903); back closes it, and a touched claim control
	 * reaches claims with its row index in place of the event type.
	 */
	private static UIHandler openClaimWindow(int type, int rows, Object object, final UIListener claims) {
		int per = Math.max(1, Math.min(rows, (screenHeight() - 90) / 40));
		GContainer frame = moduleFrame(236, 90 + per * 40);
		moduleLabel(frame, "", 0, 4, 4, 228, 24);
		moduleLabel(frame, "", 0, 4, 28, 228, 24);
		GContainer list = new GContainer();
		list.setBounds(4, 56, 228, per * 40);
		frame.add(list);
		int y = 60 + per * 40;
		GLabel prev = button("<", 902), next = button(">", 903);
		prev.setBounds(4, y, 60, 24);
		next.setBounds(172, y, 60, 24);
		frame.add(prev);
		moduleLabel(frame, "", 904, 100, y, 36, 24);
		frame.add(next);
		UIHandler ui = new UIHandler(type, frame);
		UIObject uio = new UIObject(object);
		uio.setPageDisplayNum(per);
		ui.setUIObject(uio);
		ui.setListener(new UIListener() {
			public void processLayerAction(UIHandler h, int eventType) {
				if (eventType == EVENT_BACK) {
					h.close();
				} else if (eventType == 902 || eventType == 903) {
					h.getUIObject().pageIndex += eventType == 902 ? -1 : 1;
					if (h.getType() == TYPE_CHARGE_ACTIVITY) {
						updateDatatoChargeActivityUI(h);
					} else {
						updateDataToCostReward(h);
					}
				} else if (eventType >= EVENT_CLAIM) {
					claims.processLayerAction(h, eventType - EVENT_CLAIM);
				}
			}

			public void processLayerClose(UIHandler h) {
			}
		});
		ui.open();
		return ui;
	}

	/**
	 * Fills claim row i (made when missing): what it needs, the item, the reward text and the
	 * status, which is the claim control.
	 */
	private static void setClaimRow(UIHandler ui, int i, String need, Item item, String reward, String status) {
		GContainer list = (GContainer) ui.getFrameContainer().getJavaChild(2);
		while (list.getChildNum() <= i) {
			int r = list.getChildNum();
			GContainer row = new GContainer();
			row.setBounds(0, 0, list.getW(), 38);
			list.add(row);
			moduleLabel(row, "", 0, 0, 2, 64, 34);
			GIcon icon = new GIcon();
			icon.setBounds(66, 7, 24, 24);
			row.add(icon);
			moduleLabel(row, "", 0, 92, 2, list.getW() - 162, 34);
			GLabel claim = button("", EVENT_CLAIM + r);
			claim.setBounds(list.getW() - 68, 7, 66, 24);
			row.add(claim);
		}
		GContainer row = (GContainer) list.getJavaChild(i);
		((GLabel) row.getJavaChild(0)).setText(need);
		updateItemToGIcon(item, (GIcon) row.getJavaChild(1), false);
		((GLabel) row.getJavaChild(2)).setText(reward);
		((GLabel) row.getJavaChild(3)).setText(status);
	}

	/** Shows the page of the n claim rows that UIObject.pageIndex names, and its number in 904. */
	private static void showClaimPage(UIHandler ui, int n) {
		UIObject o = ui.getUIObject();
		int per = o.pageDisplayNum;
		int pages = Math.max(1, (n + per - 1) / per);
		o.pageIndex = Math.max(0, Math.min(o.pageIndex, pages - 1));
		GContainer list = (GContainer) ui.getFrameContainer().getJavaChild(2);
		for (int i = 0; i < list.getChildNum(); i++) {
			GWidget row = list.getJavaChild(i);
			row.setBounds(0, i % per * 40, row.getW(), row.getH());
			row.setShow(i < n && i / per == o.pageIndex);
		}
		((GLabel) ui.getGWidgetByEventType(904)).setText((o.pageIndex + 1) + "/" + pages);
	}

	/**
	 * The charge-activity window: the totals, the desc and one row a tier (demand, item, status).
	 * Touching the status of a tier that can be claimed claims it.
	 */
	public static void createChargeActivityUI(ChargeActivity ca) {
		int n = ca.vChargeActivityLists == null ? 0 : ca.vChargeActivityLists.size();
		UIHandler ui = openClaimWindow(TYPE_CHARGE_ACTIVITY, n, ca, new UIListener() {
			public void processLayerAction(UIHandler h, int row) {
				ChargeActivity holder = (ChargeActivity) h.getUIObject().object;
				ChargeActivity tier = holder.getChargeActivity(row);
				if (tier != null && tier.status == ChargeActivity.STATUS_CAN_GET) {
					holder.doGetChargeActivityItem(h, tier.item.id, (byte) row);
				}
			}

			public void processLayerClose(UIHandler h) {
			}
		});
		updateDatatoChargeActivityUI(ui);
	}

	public static void updateDatatoChargeActivityUI(UIHandler ui) {
		ChargeActivity ca = (ChargeActivity) ui.getUIObject().object;
		GContainer frame = ui.getFrameContainer();
		((GLabel) frame.getJavaChild(0)).setText("\u0110\u00e3 n\u1ea1p: " + ca.chargeTotal + " / " + ca.maxChargeTotal);
		((GLabel) frame.getJavaChild(1)).setText(ca.desc);
		int n = ca.vChargeActivityLists == null ? 0 : ca.vChargeActivityLists.size();
		for (int i = 0; i < n; i++) {
			ChargeActivity tier = ca.getChargeActivity(i);
			setClaimRow(ui, i, "N\u1ea1p " + tier.demand, tier.item, tier.item.name + " x" + tier.item.quantity,
					tier.getStatusText());
		}
		showClaimPage(ui, n);
	}

	/**
	 * The cost-reward window (type 184): the totals, the time range and one row a reward (what
	 * must be spent, the reward, its status). Touching the status of a reward of status 1 claims
	 * it; a claim the server grants reloads the list.
	 */
	public static void createCostRewardUI(CostReward cr) {
		int n = cr.vCostReward == null ? 0 : cr.vCostReward.size();
		UIHandler ui = openClaimWindow(TYPE_COST_REWARD, n, cr, new UIListener() {
			public void processLayerAction(UIHandler h, int row) {
				CostReward all = (CostReward) h.getUIObject().object;
				CostReward reward = all.getVCostRewardByIndex(row);
				if (reward != null && reward.status == CostReward.COSTREWARD_STATUS_1 && all.doGetReward(reward)) {
					CostReward.getCostRewardLists();
				}
			}

			public void processLayerClose(UIHandler h) {
			}
		});
		updateDataToCostReward(ui);
	}

	public static void updateDataToCostReward(UIHandler ui) {
		CostReward cr = (CostReward) ui.getUIObject().object;
		GContainer frame = ui.getFrameContainer();
		((GLabel) frame.getJavaChild(0)).setText(MONEY_NAMES[0] + " " + cr.totalmoney1 + "  " + MONEY_NAMES[1] + " "
				+ cr.totalmoney2 + "  " + MONEY_NAMES[2] + " " + cr.totalmoney3);
		((GLabel) frame.getJavaChild(1)).setText(cr.starttime + " - " + cr.endtime);
		int n = cr.vCostReward == null ? 0 : cr.vCostReward.size();
		for (int i = 0; i < n; i++) {
			CostReward re = cr.getVCostRewardByIndex(i);
			boolean item = re.rewardtype > 0 && re.rewarItem != null;
			setClaimRow(ui, i, "Ti\u00eau " + re.needmoney + " " + moneyName(re.needmoneytype),
					item ? re.rewarItem : null,
					item ? re.rewarItem.name + " x" + re.count : moneyName(-re.rewardtype) + " " + re.count,
					re.status >= 0 && re.status < REWARD_STATUS.length ? REWARD_STATUS[re.status] : "");
		}
		showClaimPage(ui, n);
	}

	/**
	 * The bag window: tab window 32 ("Túi 1", "Túi 2"; Bag3Patch adds "Túi 3"), grid window 34
	 * of 30 icons and the money labels. Touching a tab focuses it and refills the grid.
	 */
	public static UIHandler openBagUI(final Player player) {
		GContainer frame = moduleFrame(196, 220);
		GWindow tabs = new GWindow();
		tabs.setEventType(EVENT_BAG_TABS);
		tabs.setBounds(8, 4, 120, 24);
		frame.add(tabs);
		for (int i = 0; i < 2; i++) {
			GLabel tab = button("T\u00fai " + (i + 1), 0);
			tab.setBounds(i * 44, 0, 40, 24);
			tabs.add(tab);
		}
		tabs.setFocus(0);
		GWindow grid = new GWindow();
		grid.setEventType(EVENT_BAG_GRID);
		grid.setBounds(8, 32, 180, 150);
		frame.add(grid);
		for (int i = 0; i < 30; i++) {
			GIcon icon = new GIcon();
			icon.setBounds(i % 6 * 30, i / 6 * 30, 28, 28);
			grid.add(icon);
		}
		for (int i = 0; i < 3; i++) {
			moduleLabel(frame, "", EVENT_MONEY + i, 4 + i * 64, 188, 60, 24);
		}
		UIHandler ui = new UIHandler(TYPE_BAG, frame);
		ui.setUIObject(new UIObject(player));
		ui.setListener(new UIListener() {
			public void processLayerAction(UIHandler h, int eventType) {
				if (eventType == EVENT_BACK) {
					h.close();
				} else if (eventType == EVENT_BAG_TABS) {
					Bag3Patch.updateBag3(h, player);
				}
			}

			public void processLayerClose(UIHandler h) {
			}
		});
		ui.open();
		Bag3Patch.installItemTabs(ui);
		Bag3Patch.updateBag3(ui, player);
		return ui;
	}

	/** After the bag changed: the open bag window, if any, shows it again. */
	public static void updateBagUI() {
		UIHandler ui = getUIByType(TYPE_BAG);
		if (ui != null) {
			Bag3Patch.updateBag3(ui, (Player) ui.getUIObject().object);
		}
	}

	/**
	 * The online-reward window: a panel holding the reward's icon (16201), name (16202) and count
	 * (16203); CurrencyRewardUI may replace them with its own drawing.
	 */
	public static UIHandler openOnLineRewardUI(OnLineReWard reward) {
		GContainer frame = moduleFrame(196, 116);
		GContainer panel = new GContainer();
		panel.setBounds(8, 8, 180, 100);
		frame.add(panel);
		GIcon icon = new GIcon();
		icon.setEventType(16201);
		icon.setBounds(78, 8, 24, 24);
		panel.add(icon);
		updateItemToGIcon(reward.item, icon, false);
		moduleLabel(panel, reward.item.name, 16202, 0, 40, 180, 24);
		moduleLabel(panel, "x" + reward.item.quantity, 16203, 0, 66, 180, 24);
		UIHandler ui = new UIHandler(TYPE_ONLINE_REWARD, frame);
		ui.setUIObject(new UIObject(reward));
		ui.open();
		CurrencyRewardUI.update(ui);
		return ui;
	}

	/**
	 * Fills the shop list (window 4212) with a page of the rows MerchantSearch.shopRows lets
	 * through (UIObject.object holds all the shop's rows), and the page label 904.
	 */
	public static void updateDataToShopItemUI(UIHandler ui) {
		UIObject uio = ui.getUIObject();
		Vector rows = MerchantSearch.shopRows((Vector) uio.object, ui);
		int n = rows == null ? 0 : rows.size();
		GWindow list = ui.getGWindowByEventType(4212);
		int per = uio.pageDisplayNum > 0 ? uio.pageDisplayNum : list.getChildNum();
		int pages = Math.max(1, (n + per - 1) / per);
		uio.pageIndex = Math.max(0, Math.min(uio.pageIndex, pages - 1));
		for (int i = 0; i < list.getChildNum(); i++) {
			GContainer row = (GContainer) list.getJavaChild(i);
			int k = uio.pageIndex * per + i;
			ShopItem si = i < per && k < n ? (ShopItem) rows.elementAt(k) : null;
			row.setShow(si != null);
			if (si != null) {
				updateItemToGIcon(si, (GIcon) row.getJavaChildByEvent(4219), false);
				((GLabel) row.getJavaChildByEvent(4218)).setText(si.name);
				((GLabel) row.getJavaChildByEvent(4224)).setText(String.valueOf(si.allCount));
				((GLabel) row.getJavaChildByEvent(4217)).setText(String.valueOf(si.price));
			}
		}
		((GLabel) ui.getGWidgetByEventType(904)).setText((uio.pageIndex + 1) + "/" + pages);
	}

	/** Puts the item (or null) into the icon, with its quantity. The rune view is not kept apart. */
	public static void updateItemToGIcon(Item item, GIcon icon, boolean rune) {
		icon.item = item;
		icon.showQuantity = item != null;
	}

	/** Sets the money labels (EVENT_MONEY + 0..2) the window has. */
	public static void updateDataToPlayerMoney(UIHandler ui, Player player) {
		int[] money = { player.money1, player.money2, player.money3 };
		for (int i = 0; i < 3; i++) {
			GWidget w = ui.getGWidgetByEventType(EVENT_MONEY + i);
			if (w instanceof GLabel) {
				((GLabel) w).setText(MONEY_NAMES[i] + " " + money[i]);
			}
		}
	}
}
