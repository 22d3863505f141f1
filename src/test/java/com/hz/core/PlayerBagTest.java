/*
 * Exercises PlayerBag's slot rules directly on a fresh Player's bag, with no windows or server.
 * The checks show the slot ranges: equipment below 30, the main bag 30..89, storage from 90, VIP
 * storage from 150, high VIP storage from 276, and a third bag page 376..405 that fills after the
 * main bag. it builds an item with an id, type and stack cap; put sets a quantity and places it in
 * a slot without the bag's own rules. setUp publishes the player globally so bag code reading the
 * global player sees the same one.
 */
package com.hz.core;

import static org.junit.Assert.*;

import com.hz.actor.Player;
import com.hz.main.GameWorld;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Inventory through PlayerBag and Bag3Patch. */
public class PlayerBagTest {
	Player p;
	PlayerBag bag;

	@Before
	public void setUp() {
		p = new Player();
		bag = p.bag;
		GameWorld.myPlayer = p;
	}

	@After
	public void tearDown() {
		GameWorld.myPlayer = null;
	}

	static Item it(int id, int type, int stack) {
		Item i = new Item();
		i.id = id;
		i.type = (byte) type;
		i.stackNum = (short) stack;
		i.name = "i" + id;
		return i;
	}

	static Item put(PlayerBag b, Item i, int pos, int qty) {
		i.quantity = (short) qty;
		b.setItem(i, (short) pos);
		return i;
	}

	@Test
	public void addStacksFreeSlotsAndFullBag() {
		// addItem returns the slot used: 15 of a stack of 20 go to 30, and 5 more join them there.
		assertEquals(30, bag.addItem(it(1, 25, 20), (short) 15));
		assertEquals(30, bag.addItem(it(1, 25, 20), (short) 5));
		assertEquals(20, bag.getItem(30).quantity);
		// 20 + 21 would pass the stack cap of 20, so the add fails with -3.
		assertEquals(-3, bag.addItem(it(1, 25, 20), (short) 21));
		Item sword = it(2, 13, 1);
		assertEquals(31, bag.addItem(sword, (short) 5));
		// A stack cap of 1 limits the sword's quantity to 1 although 5 were asked.
		assertEquals(1, sword.quantity);
		// 60 main slots (30..89) plus 30 third-page slots (376..405), less the two used: 88.
		assertEquals(88, bag.countFreePos());
		for (int i = 32; i <= 89; i++)
			assertEquals(i, bag.addItem(it(3, 13, 1)));
		// main bag full: the third page takes the next item
		assertEquals(376, bag.addItem(it(4, 25, 20), (short) 3));
		for (int i = 377; i <= 405; i++)
			bag.addItem(it(3, 13, 1));
		assertEquals(0, bag.countFreePos());
		// With every slot taken, a new stack fails with -4, yet the 2 more of item 4 still fit the
		// 3 at 376 (5 <= 20).
		assertEquals(-4, bag.addItem(it(3, 13, 1)));
		assertTrue(bag.isBagFull(it(3, 13, 1)));
		Item more = it(4, 25, 20);
		more.quantity = 2;
		assertFalse(bag.isBagFull(more));
		assertEquals(376, bag.addItem(more));
		assertEquals(5, bag.getItemNumByID(4));
	}

	@Test
	public void removeByCountAndSlot() {
		put(bag, it(7, 25, 20), 30, 5);
		put(bag, it(7, 25, 20), 376, 5);
		// Removing 7 of the 10 empties slot 376 (5) first and then takes 2 from slot 30, leaving
		// 3.
		assertEquals(1, bag.removeBagItemByNum(7, 7));
		assertNull(bag.getItem(376));
		assertEquals(3, bag.getItem(30).quantity);
		// Asking 4 of an item with 3 left fails with -1 and, as the next check shows, leaves the
		// slot untouched.
		assertEquals(-1, bag.removeBagItemByNum(7, 4));
		assertEquals(-4, bag.removeBagItemByPos((short) 30, 4));
		assertEquals(1, bag.removeBagItemByPos((short) 30, 3));
		assertNull(bag.getItem(30));
		put(bag, it(8, 0, 1), 31, 1);
		assertEquals(1, bag.removeItem((short) 31));
		assertEquals(-2, bag.removeItem((short) 31));
	}

	@Test
	public void storageAndVipStoragesByLevel() {
		Item a = put(bag, it(9, 0, 1), 30, 1);
		// With numStroe 0 the storage counts as full; at 60 the item moves to the first storage
		// slot, 90.
		assertTrue(bag.isStorageFull());
		assertFalse(bag.putItemByStorage(a));
		p.numStroe = 60;
		assertTrue(bag.putItemByStorage(a));
		assertSame(a, bag.getItem(90));
		assertNull(bag.getItem(30));
		assertTrue(bag.getItemByStorage(a));
		assertEquals(30, a.slotPos);

		// At VIP 0 the VIP storage ends at 239; at VIP 9 it ends at 275 and the high VIP storage
		// at 375 instead of 295.
		assertEquals(239, bag.getVipStorageEnd());
		assertTrue(bag.putItemByVIPStorage(a));
		assertEquals(150, a.slotPos);
		assertTrue(bag.getItemByVIPStorage(a));
		// high VIP storage opens at VIP 5
		assertFalse(bag.putItemByHightVIPStorage(a));
		p.vipLevel = 5;
		assertEquals(295, bag.getHightVipStorageEnd());
		assertTrue(bag.putItemByHightVIPStorage(a));
		assertEquals(276, a.slotPos);
		p.vipLevel = 9;
		assertEquals(275, bag.getVipStorageEnd());
		assertEquals(375, bag.getHightVipStorageEnd());
		assertTrue(bag.getItemByHightVIPStorage(a));
		assertEquals(30, a.slotPos);
	}

	@Test
	public void equipOneHandTwoHandType24AndUnequip() {
		Item a = put(bag, it(1, 13, 1), 30, 1);
		Item b = put(bag, it(2, 13, 1), 31, 1);
		Item axe = put(bag, it(3, 14, 1), 32, 1);
		Item shield = put(bag, it(4, 24, 1), 33, 1);
		Item hat = put(bag, it(5, 0, 1), 34, 1);
		assertEquals(1, bag.equipItem((short) 34));
		assertSame(hat, bag.getItem(PlayerBag.ARMOR_HEAD_POS));
		// Slot 35 holds nothing, so equipping it fails with -23.
		assertEquals(-23, bag.equipItem((short) 35));
		assertEquals(1, bag.equipItem((short) 30));
		assertEquals(1, bag.equipItem((short) 31));
		// A second one-hand weapon goes to slot 10 beside the first in 8.
		assertSame(b, bag.getItem(10));
		// two-hand: left takes it, both one-hand weapons go to the bag
		assertEquals(1, bag.equipItem((short) 32));
		assertSame(axe, bag.getItem(8));
		assertNull(bag.getItem(10));
		// The two displaced weapons take free bag slots: a the axe's old 32, b the 30 left by a.
		assertSame(a, bag.getItem(32));
		assertSame(b, bag.getItem(30));
		// other type: swaps with the two-hand weapon
		assertEquals(1, bag.equipItem((short) 32));
		assertSame(a, bag.getItem(8));
		assertSame(axe, bag.getItem(32));
		// type 24 beside a one-hand weapon
		assertEquals(1, bag.equipItem((short) 33));
		assertSame(shield, bag.getItem(10));
		// unequipping the one-hand weapon takes the type 24 item off too
		assertEquals(33, bag.unequipItem(a));
		assertSame(a, bag.getItem(31));
		assertSame(shield, bag.getItem(33));
		assertNull(bag.getItem(8));
		assertNull(bag.getItem(10));
		assertEquals(-2, bag.unequipItem(a));
	}

	@Test
	public void swapCapsDurabilityOutsideEquipment() {
		Item e = put(bag, it(1, 0, 1), 7, 1);
		e.durMax = 100;
		e.durability = 120;
		Item x = put(bag, it(2, 0, 1), 40, 1);
		// Leaving equipment slot 7 lowers durability 120 to durMax 100.
		assertEquals(1, bag.swapItem((short) 7, (short) 40));
		assertSame(x, bag.getItem(7));
		assertEquals(40, e.slotPos);
		assertEquals(100, e.durability);
		// Slot 406 is past the last bag slot and fails with -502.
		assertEquals(-502, bag.swapItem((short) 7, (short) 406));
	}

	@Test
	public void refreshBagMergesAndSorts() {
		put(bag, it(1, 25, 20), 30, 5);
		Item g2 = put(bag, it(2, 13, 1), 40, 1);
		g2.grade = 2;
		Item g1 = put(bag, it(3, 13, 1), 45, 1);
		g1.grade = 1;
		Item head = put(bag, it(4, 0, 1), 50, 1);
		put(bag, it(1, 25, 20), 60, 4);
		// Sorted result: the type 0 item first, then type 13 by grade ascending, then item 1 with
		// its 5 and 4 merged into 9; 90 - 4 = 86 slots stay free.
		assertEquals(1, bag.refreshBag());
		assertSame(head, bag.getItem(30));
		assertSame(g1, bag.getItem(31));
		assertSame(g2, bag.getItem(32));
		assertEquals(9, bag.getItem(33).quantity);
		assertEquals(33, bag.getItem(33).slotPos);
		assertEquals(86, bag.countFreePos());
	}

	static Item use(int id, int power, int value, int useType) {
		Item i = it(id, 25, 10);
		i.power1 = power;
		i.powerValue1 = value;
		i.useType = (byte) useType;
		return i;
	}

	@Test
	public void itemLists() {
		Item hp10 = put(bag, use(1, 50, 10, 1), 30, 1);
		Item hp20 = put(bag, use(2, 50, 20, 3), 31, 1);
		put(bag, use(3, 50, 30, 2), 32, 1);
		Item selling = put(bag, use(4, 49, 5, 1), 33, 1);
		selling.setSelling(true);
		Item vip = put(bag, use(5, 49, 5, 1), 34, 1);
		vip.vipLevelReq = 2;
		put(bag, use(6, 184, 0, 1), 35, 1);
		Item pet = put(bag, use(7, 170, 1, 1), 36, 1);
		pet.type = 26;
		Item hp5 = put(bag, use(8, 50, 5, 1), 376, 1);
		// Only power 50 items with use type 1 or 3 are listed, in rising value order 5, 10, 20;
		// the use type 2 one is left out.
		Vector q = PlayerBag.getQuickHPItemVector(p);
		assertEquals(3, q.size());
		assertSame(hp5, q.elementAt(0));
		assertSame(hp10, q.elementAt(1));
		assertSame(hp20, q.elementAt(2));
		Vector u = bag.getCanUseItemList(1);
		// Use type 1 excludes the selling, VIP 2, power 184 and type 26 items, leaving hp10 and
		// hp5.
		assertEquals(2, u.size());
		assertTrue(u.contains(hp10) && u.contains(hp5));
		assertEquals(1, bag.getPetAgeItem().size());
		assertEquals(1, bag.getCanUsePetItemList().size());
		// Clearing the selling status makes that item usable again.
		assertTrue(PlayerBag.clearBagAllItemStatus(p, PlayerBag.CLEAR_BAG_SELLING_STATUS));
		assertTrue(bag.getCanUseItemList(1).contains(selling));
		assertEquals(8, PlayerBag.getPagItemVector(p).size());
	}

	@Test
	public void repairCostRepairAndDurabilityLoss() {
		Item hat = put(bag, it(1, 0, 1), PlayerBag.ARMOR_HEAD_POS, 1);
		hat.reqLv = 4;
		hat.durMax = 100;
		hat.durability = 50;
		Item coat = put(bag, it(2, 1, 1), PlayerBag.ARMOR_CLOTHES_POS, 1);
		coat.durMax = 100;
		coat.durability = 100;
		// With true only the price (250) is returned and durability stays 50; with false the hat
		// is repaired to 100 and 0 comes back.
		assertEquals(250, PlayerBag.repairEquip(p, (short) -1, true));
		assertEquals(50, hat.durability);
		assertEquals(0, PlayerBag.repairEquip(p, PlayerBag.ARMOR_HEAD_POS, false));
		assertEquals(100, hat.durability);
		bag.handlePlayerDurability(false);
		// A normal loss takes 1 point, the true case 10: 100 to 99 to 89.
		assertEquals(99, hat.durability);
		bag.handlePlayerDurability(true);
		assertEquals(89, hat.durability);
		hat.durability = 8;
		assertFalse(bag.isDestroyEquip(true));
		StringBuffer sb = new StringBuffer();
		assertTrue(bag.isDestroyEquip(false, sb));
		// The false check reports the hat at 8 of 100 as "\n" + name + "(durability/durMax)",
		// while the true check only fires once durability is 0.
		assertEquals("\ni1(8/100)", sb.toString());
		hat.durability = 0;
		bag.handlePlayerDurability(false);
		assertEquals(0, hat.durability);
		assertTrue(bag.isDestroyEquip(true));
	}

	@Test
	public void cloneCopiesEquipmentAndClearEmpties() {
		Item hat = put(bag, it(1, 0, 1), PlayerBag.ARMOR_HEAD_POS, 1);
		hat.durability = 33;
		hat.atts[1] = 7;
		hat.setShopLocked(true);
		put(bag, it(2, 0, 1), 30, 1);
		put(bag, it(3, 0, 1), 90, 1);
		put(bag, it(4, 0, 1), 400, 1);
		// The clone copies equipped items as new objects with durability, shop lock and
		// attributes, but not bag items.
		PlayerBag c = bag.getClone(p);
		Item ch = c.getItem(PlayerBag.ARMOR_HEAD_POS);
		assertNotSame(hat, ch);
		assertEquals(33, ch.durability);
		assertTrue(ch.isShopLocked());
		assertEquals(7, c.get(1));
		assertNull(c.getItem(30));
		// Equipment, main bag and third page are emptied; storage slot 90 keeps its item.
		bag.clearEquipAndBagItem();
		assertNull(bag.getItem(PlayerBag.ARMOR_HEAD_POS));
		assertNull(bag.getItem(30));
		assertNull(bag.getItem(400));
		assertNotNull(bag.getItem(90));
	}

	@Test
	public void equipPowersGemsAndTimeBits() {
		Item ring = put(bag, it(1, 9, 1), PlayerBag.ARMOR_RING_LEFT_POS, 1);
		ring.power1 = ring.power2 = ring.attachPower = 5;
		ring.powerValue1 = 10;
		ring.powerValue2 = 3;
		ring.attachDone = 4;
		ring.vipLevelReq = 1;
		ring.endTime = 1;
		// power1, power2 and attachPower are all 5, so 10 + 3 + 4 = 17; a broken attachment drops
		// the 4, giving 13.
		assertEquals(17, bag.getEquipPowerValue(5));
		put(bag, it(2, 30, 1), 30, 1).power1 = 5;
		put(bag, it(3, 30, 1), 31, 1).power1 = 60;
		// Of the two type 30 items only the one whose power1 matches the ring's attachPower 5 is
		// listed, until the attachment is broken.
		assertEquals(1, bag.getAttachGemItemList(ring).size());
		ring.setStatusBit(true, Item.STATUS_ATTACH_BROKEN);
		assertEquals(13, bag.getEquipPowerValue(5));
		assertEquals(2, bag.getAttachGemItemList(ring).size());
		assertEquals(1, bag.getCanChangeAttachGemItemList(ring).size());
		p.vipLevel = 1;
		// endTime 1 and VIP 1 with the default vipEndTime mark the ring timed out and VIP overdue
		// beside the broken bit.
		bag.checkEquipTimeItem();
		assertEquals(Item.STATUS_ATTACH_BROKEN | Item.STATUS_TIME_OUT | Item.STATUS_VIP_OVERDUE, ring.status);
		assertTrue(ring.isNotOperate());
		ring.endTime = 0;
		// With no end time and a VIP end far off, the ring can be operated again.
		p.vipEndTime = Long.MAX_VALUE;
		bag.checkEquipTimeItem();
		assertFalse(ring.isNotOperate());
	}
}
