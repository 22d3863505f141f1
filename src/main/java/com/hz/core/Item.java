package com.hz.core;

import com.hz.actor.Player;
import com.hz.net.Message;

/**
 * One item: its definition (id, type, name, grade, level, stack size, powers, attributes) and its
 * state (quantity, slot, durability, status bits, inlaid gem).
 *
 * Types 0-12 are armour, 13-24 and 34-36 weapons, 30 a gem and 32 a pet (PlayerBag's slot
 * tables); 25 is an item the player uses and 26 an item used on a pet.
 *
 * The power pairs (power1/powerValue1, power2/powerValue2) say what an item gives. On a weapon or
 * armour piece a power is an attribute bonus; on a usable item power1 is its effect: 49 MP, 50 HP,
 * 51 random MP, 52 random HP, 170-173 the pet items below, 175-178 the scrolls below and 184 the
 * colour box.
 */
public class Item implements Cloneable {
	public static final byte TYPE_USE = 25;
	public static final byte TYPE_PET_USE = 26;
	public static final byte TYPE_GEM = 30;
	public static final byte TYPE_PET = 32;

	public static final int POWER_MP = 49;
	public static final int POWER_HP = 50;
	public static final int POWER_PET_AGE = 170;
	public static final int POWER_PET_ADD_SKILL = 171;
	public static final int POWER_PET_RESET1 = 172;
	public static final int POWER_PET_RESET2 = 173;
	public static final int POWER_IDENTIFY_SCROLL = 175;
	public static final int POWER_HIGH_IDENTIFY_SCROLL = 176;
	public static final int POWER_UPGRADE_IDENTIFY_SCROLL = 177;
	public static final int POWER_UPGRADE_INTENSIFY_SCROLL = 178;
	public static final int POWER_COLOR_BOX = 184;

	/** Where an item can be used (useType): anywhere, only on the map, only in battle. */
	public static final byte USE_ANYWHERE = 1;
	public static final byte USE_MAP = 2;
	public static final byte USE_BATTLE = 3;

	/** Status bits. */
	public static final int STATUS_SELLING = 1;
	public static final int STATUS_MAIL_SELECT = 2;
	public static final int STATUS_SHOP_LOCKED = 4;
	public static final int STATUS_INTEGRAL = 8;
	public static final int STATUS_TIME_OUT = 16;
	public static final int STATUS_UNIDENTIFIED = 32;
	/** Set by PlayerBag.checkEquipTimeItem on a VIP item while the player's VIP has lapsed. */
	public static final int STATUS_VIP_OVERDUE = 64;
	public static final int STATUS_ATTACH_BROKEN = 128;
	/** An item with any of these bits set is picked for a deal, expired or locked: isNotOperate. */
	public static final int STATUS_NOT_OPERATE = STATUS_SELLING | STATUS_MAIL_SELECT | STATUS_SHOP_LOCKED
			| STATUS_INTEGRAL | STATUS_TIME_OUT | STATUS_VIP_OVERDUE;

	public int id;
	public byte type;
	public byte grade;
	public byte reqLv;
	public String name;
	public int bagIcon;
	public short stackNum = 1;
	public short quantity = 1;
	public short slotPos = -1;
	public short durability;
	public short durMax;
	public int status;
	public int vipLevelReq;
	public byte useType;
	/** Time (System.currentTimeMillis) the item runs out; 0 for an item that never does. */
	public long endTime;
	public int power1;
	public int powerValue1;
	public int power2;
	public int powerValue2;
	/** The inlaid gem: its power and the value it adds (0 or less: no gem inlaid). */
	public int attachPower;
	public int attachDone;
	/**
	 * Attribute table read by get(): PlayerBag sums 1-3 over the equipment, 4-7 over the two
	 * weapons, reads 8 as the weapon's attack type and 10 as the set id.
	 */
	public int[] atts = new int[16];

	public Item() {
	}

	/**
	 * Reads an item as the server sends it: int id, byte type, byte grade, byte reqLv, String
	 * name, int bagIcon, short stackNum, short durability, short durMax, int status, int
	 * vipLevelReq, byte useType, int endTime (seconds since 1970, 0: never), int power1, int
	 * powerValue1, int power2, int powerValue2, int attachPower, int attachDone, then byte count
	 * and count attributes (byte index, int value). The quantity is not part of it; callers read
	 * it after.
	 */
	public static void fromBytesAtts2(Item item, Message msg) {
		item.id = msg.getInt();
		item.type = msg.getByte();
		item.grade = msg.getByte();
		item.reqLv = msg.getByte();
		item.name = msg.getString();
		item.bagIcon = msg.getInt();
		item.stackNum = msg.getShort();
		item.durability = msg.getShort();
		item.durMax = msg.getShort();
		item.status = msg.getInt();
		item.vipLevelReq = msg.getInt();
		item.useType = msg.getByte();
		item.endTime = msg.getInt() * 1000L;
		item.power1 = msg.getInt();
		item.powerValue1 = msg.getInt();
		item.power2 = msg.getInt();
		item.powerValue2 = msg.getInt();
		item.attachPower = msg.getInt();
		item.attachDone = msg.getInt();
		for (int i = msg.getByte(); i > 0; i--) {
			int index = msg.getByte();
			item.atts[index] = msg.getInt();
		}
	}

	/**
	 * Plain attribute powers (1-48) can replace a gem already inlaid; effect powers cannot.
	 */
	public static boolean isReplaceInlayGem(int power) {
		return power > 0 && power < POWER_MP;
	}

	public int get(int attribute) {
		if (attribute < 0 || attribute >= atts.length)
			return 0;
		return atts[attribute];
	}

	/**
	 * The value this item's own two powers give to power; 0 for power 0 or less.
	 */
	public int getPower1AndPower2(int power) {
		int value = 0;
		if (power <= 0)
			return value;
		if (power1 == power)
			value += powerValue1;
		if (power2 == power)
			value += powerValue2;
		return value;
	}

	/**
	 * The two powers plus an inlaid gem of that power, unless the inlay is broken.
	 */
	public int getPowerValue(int power) {
		int value = getPower1AndPower2(power);
		if (power > 0 && attachPower == power && attachDone > 0 && !isAttackBroken())
			value += attachDone;
		return value;
	}

	public String getNameInfo() {
		return grade > 0 ? name + " +" + grade : name;
	}

	public int getDurMax(Player player) {
		return durMax;
	}

	/**
	 * Each missing durability point costs reqLv + grade + 1; a durability above the maximum gives
	 * a negative cost.
	 */
	public int getRepairCost(Player player) {
		return (getDurMax(player) - durability) * (reqLv + grade + 1);
	}

	/**
	 * Equipment other than a pet, with a maximum durability and below it.
	 */
	public boolean isCanRepair(Player player) {
		return isCanEquip() && type != TYPE_PET && getDurMax(player) > 0 && durability < getDurMax(player);
	}

	public boolean isDestroy() {
		return durMax > 0 && durability <= 0;
	}

	/**
	 * Still working but at a tenth of its maximum or less.
	 */
	public boolean isWillDestroy() {
		return durMax > 0 && durability > 0 && durability * 10 <= durMax;
	}

	/**
	 * Sets STATUS_TIME_OUT once endTime has passed, and clears it otherwise.
	 */
	public void checkTimeItem() {
		setStatusBit(endTime > 0 && System.currentTimeMillis() >= endTime, STATUS_TIME_OUT);
	}

	public boolean isCanEquip() {
		return PlayerBag.getEquipPosByType(type) != null;
	}

	public boolean isStackable() {
		return stackNum > 1;
	}

	public boolean isCanUse(int use) {
		return !isCanEquip() && useType == use;
	}

	public boolean isVipItem() {
		return vipLevelReq > 0;
	}

	public boolean isAttackBroken() {
		return (status & STATUS_ATTACH_BROKEN) != 0;
	}

	public boolean isIdentifyItem() {
		return isCanEquip() && (status & STATUS_UNIDENTIFIED) != 0;
	}

	public boolean isIdentifyScrollItem() {
		return type == TYPE_USE && power1 == POWER_IDENTIFY_SCROLL;
	}

	public boolean isHighIdentifyScrollItem() {
		return type == TYPE_USE && power1 == POWER_HIGH_IDENTIFY_SCROLL;
	}

	public boolean isUpgradeIdentifyScrollItem() {
		return type == TYPE_USE && power1 == POWER_UPGRADE_IDENTIFY_SCROLL;
	}

	public boolean isUpgradeIntensifyScroll() {
		return type == TYPE_USE && power1 == POWER_UPGRADE_INTENSIFY_SCROLL;
	}

	public boolean isColorBox() {
		return type == TYPE_USE && power1 == POWER_COLOR_BOX;
	}

	/** Any item used on a pet. */
	public boolean isPetCanUseItem() {
		return type == TYPE_PET_USE;
	}

	/** A pet item that also works in battle. */
	public boolean isPetCanUseItem2() {
		return isPetCanUseItem() && (useType == USE_ANYWHERE || useType == USE_BATTLE);
	}

	public boolean isPetAgeItem() {
		return isPetCanUseItem() && power1 == POWER_PET_AGE;
	}

	public boolean isPetAddSkill() {
		return isPetCanUseItem() && power1 == POWER_PET_ADD_SKILL;
	}

	public boolean isPetReset1() {
		return isPetCanUseItem() && power1 == POWER_PET_RESET1;
	}

	public boolean isPetReset2() {
		return isPetCanUseItem() && power1 == POWER_PET_RESET2;
	}

	public void setStatusBit(boolean on, int bit) {
		if (on)
			status |= bit;
		else
			status &= ~bit;
	}

	public boolean isNotOperate() {
		return (status & STATUS_NOT_OPERATE) != 0;
	}

	public boolean isShopLocked() {
		return (status & STATUS_SHOP_LOCKED) != 0;
	}

	public void setShopLocked(boolean on) {
		setStatusBit(on, STATUS_SHOP_LOCKED);
	}

	public void setSelling(boolean on) {
		setStatusBit(on, STATUS_SELLING);
	}

	public void setMailSelect(boolean on) {
		setStatusBit(on, STATUS_MAIL_SELECT);
	}

	public void setIntegral(boolean on) {
		setStatusBit(on, STATUS_INTEGRAL);
	}

	/**
	 * A copy of the whole item with its own attribute table; a ShopItem stays a ShopItem.
	 */
	public Item clone() {
		try {
			Item item = (Item) super.clone();
			item.atts = atts.clone();
			return item;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * Copies what changes while an item is held (quantity, slot, durability, status, end time and
	 * inlaid gem) onto item.
	 */
	public void setVarItemDataTo(Item item) {
		item.quantity = quantity;
		item.slotPos = slotPos;
		item.durability = durability;
		item.status = status;
		item.endTime = endTime;
		item.attachPower = attachPower;
		item.attachDone = attachDone;
	}
}
