package com.hz.core;

import com.hz.actor.Player;
import com.hz.net.Message;

public class Item {
	public int attachDone;
	public int attachPower;
	public int bagIcon;
	public short durMax;
	public short durability;
	public byte grade;
	public int id;
	public String name;
	public int power1;
	public int powerValue1;
	public short quantity;
	public byte reqLv;
	public short slotPos;
	public short stackNum;
	public byte type;
	public int vipLevelReq;
	public Item() {}
	public static void fromBytesAtts2(Item p0, Message p1) {}
	public static boolean isReplaceInlayGem(int p0) { return false; }
	public void checkTimeItem() {}
	public Item clone() { return null; }
	public int get(int p0) { return 0; }
	public int getDurMax(Player p0) { return 0; }
	public String getNameInfo() { return null; }
	public int getPower1AndPower2(int p0) { return 0; }
	public int getPowerValue(int p0) { return 0; }
	public int getRepairCost(Player p0) { return 0; }
	public boolean isAttackBroken() { return false; }
	public boolean isCanEquip() { return false; }
	public boolean isCanRepair(Player p0) { return false; }
	public boolean isCanUse(int p0) { return false; }
	public boolean isColorBox() { return false; }
	public boolean isDestroy() { return false; }
	public boolean isHighIdentifyScrollItem() { return false; }
	public boolean isIdentifyItem() { return false; }
	public boolean isIdentifyScrollItem() { return false; }
	public boolean isNotOperate() { return false; }
	public boolean isPetAddSkill() { return false; }
	public boolean isPetAgeItem() { return false; }
	public boolean isPetCanUseItem() { return false; }
	public boolean isPetCanUseItem2() { return false; }
	public boolean isPetReset1() { return false; }
	public boolean isPetReset2() { return false; }
	public boolean isShopLocked() { return false; }
	public boolean isStackable() { return false; }
	public boolean isUpgradeIdentifyScrollItem() { return false; }
	public boolean isUpgradeIntensifyScroll() { return false; }
	public boolean isVipItem() { return false; }
	public boolean isWillDestroy() { return false; }
	public void setIntegral(boolean p0) {}
	public void setMailSelect(boolean p0) {}
	public void setSelling(boolean p0) {}
	public void setShopLocked(boolean p0) {}
	public void setStatusBit(boolean p0, int p1) {}
	public void setVarItemDataTo(Item p0) {}
}
