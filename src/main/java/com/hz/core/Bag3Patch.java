/*
 * Adds a third bag page in store slots 376..405 and makes the bag operations and the bag-tab UI
 * aware of it. ensureCapacity grows the store array to 406 entries, and each store helper calls it
 * before it reads or writes. The helpers then walk the normal range, BAG_START..bagEnd, followed
 * by the third-page range. On the UI side, the second tab label is cloned into a third tab placed
 * to its right. The item grid is then refilled from whichever page the focused tab selects.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.ui.UIHandler;

public final class Bag3Patch {
	// Slots 376..405 of the store hold the third bag page
	public static final int BAG3_START = 376;
	public static final int BAG3_END = 405;
	/**
	 * Equals BAG3_END + 1, so slot 405 is the last index a grown store can address.
	 */
	public static final int STORE_CAPACITY = 406;

	/**
	 * The same text is used to create the third tab and to find it again later, so a tab already
	 * carrying this text is reused rather than added twice.
	 */
	private static final String THIRD_TAB = "T\u00fai 3";

	private Bag3Patch() {
	}

	/**
	 * A slot in the gap between bagEnd and BAG3_START jumps to BAG3_START, and every other slot
	 * passes through unchanged. For example, with bagEnd 200, slot 250 becomes 376, while 150 and
	 * 380 stay as they are.
	 */
	public static int nextInventorySlot(PlayerBag bag, int slot) {
		if (slot > bag.bagEnd && slot < BAG3_START)
			return BAG3_START;
		return slot;
	}

	/**
	 * Copies the current entries into a larger array, leaving the new slots null. It returns early
	 * when the store already holds at least STORE_CAPACITY entries, so it never shrinks the store
	 * and repeat calls are cheap. Because the field is replaced, an array reference taken before
	 * the call does not see writes made after it.
	 */
	public static void ensureCapacity(PlayerBag bag) {
		if (bag == null || bag.store == null || bag.store.length >= STORE_CAPACITY)
			return;
		Item[] newStore = new Item[STORE_CAPACITY];
		System.arraycopy(bag.store, 0, newStore, 0, bag.store.length);
		bag.store = newStore;
	}

	public static void installItemTabs(UIHandler handler) {
		if (handler == null)
			return;
		ensureBag3Tab(handler.getGWindowByEventType(UIHandler.EVENT_BAG_TABS));
	}

	/**
	 * The first two children must both be labels, since they act as the layout template; otherwise
	 * the window is left unchanged.
	 */
	public static void ensureBag3Tab(GWindow win) {
		if (win == null || win.getChildNum() < 2)
			return;
		GWidget t1 = win.getJavaChild(0);
		GWidget t2 = win.getJavaChild(1);
		if (!(t1 instanceof GLabel) || !(t2 instanceof GLabel))
			return;

		GLabel t3 = null;
		// Children from index 2 on are searched for a label with the third-tab text, so repeated
		// calls find the earlier tab instead of cloning another.
		for (int i = 2; i < win.getChildNum(); i++) {
			GWidget ui = win.getJavaChild(i);
			if (ui instanceof GLabel && THIRD_TAB.equals(((GLabel) ui).getText())) {
				t3 = (GLabel) ui;
				break;
			}
		}

		if (t3 == null) {
			// Cloning the second tab gives the new tab its look; only the text is changed before
			// it is added as the last child.
			t3 = (GLabel) t2.getClone();
			t3.setText(THIRD_TAB);
			win.add(t3);
		}

		// gap is the x distance between the first two tabs (at least 1). The width is taken from
		// the second tab, or is gap - 2 when that width is not positive. For example, t1.x 0, t2.x
		// 50 and width 48 give gap 50, so x = 50 + max(50, 50) = 100 and the right edge is 148.
		int gap = Math.max(1, t2.getX() - t1.getX());
		int w = t2.getW() > 0 ? t2.getW() : Math.max(1, gap - 2);
		int x = t2.getX() + Math.max(gap, w + 2);
		t3.setBounds(x, t2.getY(), w, t2.getH());
		t3.setShow(true);
		int right = x + w;
		// The window only ever widens, and only when the third tab would extend past its right
		// edge.
		if (win.getW() < right)
			win.setW(right);
	}

	/**
	 * The store is grown first, so that getItem can reach slots 376..405 once the third tab
	 * selects that page.
	 */
	public static void updateBag3(UIHandler handler, Player player) {
		if (handler == null || player == null || player.bag == null)
			return;
		ensureCapacity(player.bag);

		GWindow winItems = (GWindow) handler.getGWidgetByEventType(UIHandler.EVENT_BAG_TABS);
		if (winItems == null)
			return;
		ensureBag3Tab(winItems);

		int focusIndex = winItems.focusIndex;
		if (focusIndex < 0)
			return;
		GWidget tab = winItems.getJavaChild(focusIndex);
		boolean bag3Tab = tab instanceof GLabel && THIRD_TAB.equals(((GLabel) tab).getText());
		// Focus 0 and 1 are the two normal pages. A higher index is handled only when that child
		// is the third tab; for any other tab the method returns and leaves the grid untouched.
		if (focusIndex > 1 && !bag3Tab)
			return;
		winItems.setFocus(focusIndex);

		GWindow winGrid = (GWindow) handler.getGWidgetByEventType(UIHandler.EVENT_BAG_GRID);
		if (winGrid == null)
			return;

		// Normal tab n starts at n * EACH_BAG_SIZE + BAG_START, so tab 1 begins one page after tab
		// 0, while the third tab always starts at 376.
		int startPos = bag3Tab ? BAG3_START : focusIndex * PlayerBag.EACH_BAG_SIZE + PlayerBag.BAG_START;
		int childNum = winGrid.getChildNum();
		boolean runeFlag = handler.isStatusFlag(8192);
		for (int i = 0; i < childNum; i++) {
			GWidget ui = winGrid.getJavaChild(i);
			if (!(ui instanceof GIcon))
				continue;

			// Icons at or beyond EACH_BAG_SIZE receive a null item, so they are drawn empty rather
			// than showing slots from the next page.
			Item item = i < PlayerBag.EACH_BAG_SIZE ? player.bag.getItem(startPos + i) : null;
			UIHandler.updateItemToGIcon(item, (GIcon) ui, runeFlag);
		}

		UIHandler.updateDataToPlayerMoney(handler, player);
	}

	/**
	 * Counts null slots in both ranges. Math.min keeps each loop inside the array even when bagEnd
	 * exceeds the store length.
	 */
	public static short countFreePos(PlayerBag bag) {
		if (bag == null || bag.store == null)
			return 0;
		ensureCapacity(bag);

		int count = 0;
		for (int i = PlayerBag.BAG_START, end = Math.min(bag.bagEnd, bag.store.length - 1); i <= end; i++) {
			if (bag.store[i] == null)
				count++;
		}
		for (int i = BAG3_START, end = Math.min(BAG3_END, bag.store.length - 1); i <= end; i++) {
			if (bag.store[i] == null)
				count++;
		}
		return (short) count;
	}

	/**
	 * A position is valid when it lies in the normal range or in 376..405. Slots between the two
	 * ranges are rejected.
	 */
	public static boolean isValidBagPos(PlayerBag bag, short pos) {
		if (bag == null || bag.store == null)
			return false;
		ensureCapacity(bag);
		return (pos >= PlayerBag.BAG_START && pos <= bag.bagEnd)
				|| (pos >= BAG3_START && pos <= BAG3_END && pos < bag.store.length);
	}

	/**
	 * For TYPE_BAG_POS, the normal range is tried first. The third page is searched only when that
	 * result falls outside BAG_START..bagEnd, as a not-found value would. Every other type
	 * searches just its own range from getStartEndPos.
	 */
	public static int nextFreePos(PlayerBag bag, int targetType) {
		if (bag == null || bag.store == null)
			return -1;
		ensureCapacity(bag);
		if (targetType == PlayerBag.TYPE_BAG_POS) {
			int pos = bag.findFreePos(PlayerBag.BAG_START, bag.bagEnd);
			if (pos >= PlayerBag.BAG_START && pos <= bag.bagEnd)
				return pos;
			return bag.findFreePos(BAG3_START, Math.min(BAG3_END, bag.store.length - 1));
		}

		int[] range = bag.getStartEndPos(targetType);
		return bag.findFreePos(range[0], range[1]);
	}

	/**
	 * A stackable item first looks for a stack with the same id that is not shop-locked and can
	 * take addNum more. The normal range is searched before the third page. For example, a stack
	 * at 95 of 99 accepts addNum 4 but not 5. With no match, skipNotFree falls back to the first
	 * empty slot; otherwise the result is -1.
	 */
	public static int nextFreePos(PlayerBag bag, int targetType, Item item, int addNum, boolean skipNotFree) {
		if (bag == null || bag.store == null || item == null)
			return -1;
		ensureCapacity(bag);

		if (targetType == PlayerBag.TYPE_BAG_POS) {
			if (item.isStackable()) {
				for (int i = PlayerBag.BAG_START, end = Math.min(bag.bagEnd, bag.store.length - 1); i <= end; i++) {
					Item stack = bag.store[i];
					if (stack != null && !stack.isShopLocked() && stack.id == item.id
							&& stack.quantity + addNum <= stack.stackNum)
						return i;
				}
				for (int i = BAG3_START, end = Math.min(BAG3_END, bag.store.length - 1); i <= end; i++) {
					Item stack = bag.store[i];
					if (stack != null && !stack.isShopLocked() && stack.id == item.id
							&& stack.quantity + addNum <= stack.stackNum)
						return i;
				}
			}
			return skipNotFree ? nextFreePos(bag, PlayerBag.TYPE_BAG_POS) : -1;
		}

		int[] range = bag.getStartEndPos(targetType);
		int start = range[0];
		int end = range[1];
		if (item.isStackable()) {
			for (int i = start; i <= end; i++) {
				// isValidPos is checked before indexing, because the range from getStartEndPos is
				// used as given.
				if (bag.isValidPos(i) && bag.store[i] != null && !bag.store[i].isShopLocked()
						&& bag.store[i].id == item.id && bag.store[i].quantity + addNum <= bag.store[i].stackNum)
					return i;
			}
		}
		return skipNotFree ? nextFreePos(bag, targetType) : -1;
	}

	/**
	 * The first loop starts at index 0 rather than BAG_START, so slots below BAG_START are cleared
	 * along with both bag ranges.
	 */
	public static void clearEquipAndBagItem(PlayerBag bag) {
		if (bag == null || bag.store == null)
			return;
		ensureCapacity(bag);
		for (int i = 0, end = Math.min(bag.bagEnd, bag.store.length - 1); i <= end; i++) {
			bag.store[i] = null;
		}
		for (int i = BAG3_START, end = Math.min(BAG3_END, bag.store.length - 1); i <= end; i++) {
			bag.store[i] = null;
		}
	}

	public static int getItemNumByID(PlayerBag bag, int id) {
		if (bag == null || bag.store == null)
			return 0;
		ensureCapacity(bag);

		int sum = 0;
		for (int i = PlayerBag.BAG_START, end = Math.min(bag.bagEnd, bag.store.length - 1); i <= end; i++) {
			Item item = bag.store[i];
			if (item != null && item.id == id)
				sum += item.quantity;
		}
		for (int i = BAG3_START, end = Math.min(BAG3_END, bag.store.length - 1); i <= end; i++) {
			Item item = bag.store[i];
			if (item != null && item.id == id)
				sum += item.quantity;
		}
		return sum;
	}

	/**
	 * Returns 1 when num units are removed and -1 when num <= 0 or the total held is smaller. The
	 * total is checked first, so a request that cannot be met removes nothing. The lock only
	 * guards against other code that synchronizes on the same bag.
	 */
	public static int removeBagItemByNum(PlayerBag bag, int id, int num) {
		if (bag == null || bag.store == null || num <= 0)
			return -1;
		synchronized (bag) {
			ensureCapacity(bag);
			if (getItemNumByID(bag, id) < num)
				return -1;

			int leftNum = num;
			// The third page is emptied first, from the highest slot down, and then the normal
			// range, also from the top. For example, needing 7 with 3 in slot 405 and 10 in slot
			// 400 clears slot 405 and leaves 6 in slot 400.
			for (int i = Math.min(BAG3_END, bag.store.length - 1); i >= BAG3_START && leftNum > 0; i--) {
				Item item = bag.store[i];
				if (item != null && item.id == id) {
					if (item.quantity > leftNum) {
						item.quantity -= leftNum;
						return 1;
					}
					leftNum -= item.quantity;
					bag.store[i] = null;
				}
			}

			for (int i = Math.min(bag.bagEnd, bag.store.length - 1); i >= PlayerBag.BAG_START && leftNum > 0; i--) {
				Item item = bag.store[i];
				if (item != null && item.id == id) {
					if (item.quantity > leftNum) {
						item.quantity -= leftNum;
						return 1;
					}
					leftNum -= item.quantity;
					bag.store[i] = null;
				}
			}
			return leftNum <= 0 ? 1 : -1;
		}
	}
}
