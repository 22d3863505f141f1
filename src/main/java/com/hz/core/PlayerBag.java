/*
 * Keeps all of one player's items in a single Item array whose index ranges form the equipment
 * slots, the bag, storage, VIP storage and high VIP storage. Transfers between areas go through
 * addItem, which asks nextFreePos for a slot in the target area and then either places the item or
 * adds its count to a stack there; the source slot is cleared only when the returned index lies
 * inside the target area. Equipping maps an item type to slots with getEquipPosByType and moves
 * items with swapItem, which keeps each item's slotPos equal to its array index. Bag scans,
 * free-slot search and bag bounds are handed to Bag3Patch, and most methods that change the array
 * are synchronized on the bag. The owning Player supplies the storage size and VIP level.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameWorld;

import java.util.Vector;

public class PlayerBag {

    /**
     * A null player leaves the player field unset, while the store array is still built by its
     * field initializer. getStorageNum, getStorageEnd and getCanUseItemList then need a non-null
     * player; checkEquipTimeItem checks for null itself.
     */
    public PlayerBag(Player _player) {
        if (_player != null)
            player = _player;
    }

    /**
     * Gives the last inclusive VIP storage index, chosen by Model.getPlayerMaxVIP(): 7 gives
     * 150+102-1 = 251, 8 gives 263, 9 gives 275, and any other value gives 150+90-1 = 239.
     */
    public int getVipStorageEnd() {
        byte _maxVIP = Model.getPlayerMaxVIP();
        if (_maxVIP == 7) {
            return VIP7STORE_END - 1;
        }
        if (_maxVIP == 8) {
            return VIP8STORE_END - 1;
        }
        if (_maxVIP == 9) {
            return VIP9STORE_END - 1;
        }
        return VIPSTORE_END - 1;
    }

    /**
     * Gives the last inclusive high VIP storage index from the same max VIP value, starting at
     * 276: 5 gives 276+20-1 = 295, 6 gives 315, 7 gives 335, 8 gives 355, 9 gives 375. Any other
     * value gives -1, which is below the start, so isValidHightVipStoragePos rejects every index
     * and clearHightVipStorageItem loops zero times.
     */
    public int getHightVipStorageEnd() {
        byte _maxVIP = Model.getPlayerMaxVIP();
        if (_maxVIP == 5) {
            return HIGHT_VIP_5_STORE_END - 1;
        }
        if (_maxVIP == 6) {
            return HIGHT_VIP_6_STORE_END - 1;
        }
        if (_maxVIP == 7) {
            return HIGHT_VIP_7_STORE_END - 1;
        }
        if (_maxVIP == 8) {
            return HIGHT_VIP_8_STORE_END - 1;
        }
        if (_maxVIP == 9) {
            return HIGHT_VIP_9_STORE_END - 1;
        }
        return -1;
    }

    /**
     * Both bounds are inclusive, so with max VIP 7 the valid indexes are 150 through 251.
     */
    public boolean isValidVipStoragePos(int index) {
        return (index >= VIPSTORE_START) && (index <= getVipStorageEnd());
    }

    public boolean isValidHightVipStoragePos(int index) {
        return (index >= HIGHT_VIPSTORE_START) && (index <= getHightVipStorageEnd());
    }

    public int getStorageNum() {
        return player.numStroe;
    }

    /**
     * The storage area grows with player.numStroe from index 90: 60 slots end at 149, and 0 slots
     * give 89, an empty range.
     */
    public int getStorageEnd() {
        return (STORE_START + player.numStroe) - 1;
    }

    public boolean isValidStoragePos(int index) {
        return (index >= STORE_START) && (index <= getStorageEnd());
    }

    /**
     * getStartEndPos always returns a new two-element array, so the null test always passes. An
     * empty storage range (numStroe of 0) runs no loop iterations and reports full.
     */
    public boolean isStorageFull() {
        boolean full = true;
        int[] startEnd = getStartEndPos(TYPE_STORAGE_POS);
        if (null != startEnd) {
            for (int pos = startEnd[0]; pos <= startEnd[1]; pos++) {
                Item item = getItem(pos);
                if (item == null) {
                    full = false;
                    break;
                }
            }
        }
        return full;
    }

    /**
     * 移动到仓库
     *
     * @param item
     * @return
     */
    public boolean putItemByStorage(Item item) {
        // The bag index is read before addStorageItem runs, because placing into an empty slot
        // rewrites item.slotPos to the new index. Negative error codes from addItem fail the
        // storage range test, so the bag slot is kept. When the item is merged into an existing
        // storage stack the object is not stored anywhere, and clearing its bag slot drops it.
        boolean success = false;
        if (item != null) {
            short bagItemPos = item.slotPos;
            if (isValidBagPos(bagItemPos)) {
                short pos = (short) addStorageItem(item);
                if (isValidStoragePos(pos)) {
                    // Only the source slot is cleared here; the destination was already filled or
                    // added to by addItem.
                    store[bagItemPos] = null;
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * 移动到VIP仓库
     *
     * @param item
     * @return
     */
    public boolean putItemByVIPStorage(Item item) {
        // Same flow as putItemByStorage, with the VIP storage range used for both the free-slot
        // search and the check on the returned index.
        boolean success = false;
        if (item != null) {
            short bagItemPos = item.slotPos;
            if (isValidBagPos(bagItemPos)) {
                short pos = (short) addVIPStorageItem(item);
                if (isValidVipStoragePos(pos)) {
                    store[bagItemPos] = null;
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * 移动到高级VIP仓库
     *
     * @param item
     * @return
     */
    public boolean putItemByHightVIPStorage(Item item) {
        // Same flow as putItemByStorage, aimed at the high VIP storage range; with no high VIP
        // level that range is empty and the move fails.
        boolean success = false;
        if (item != null) {
            short bagItemPos = item.slotPos;
            if (isValidBagPos(bagItemPos)) {
                short pos = (short) addHightVIPStorageItem(item);
                if (isValidHightVipStoragePos(pos)) {
                    store[bagItemPos] = null;
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * 从仓库取到背包
     *
     * @param item
     * @return
     */
    public boolean getItemByStorage(Item item) {
        // Reverse of putItemByStorage: the storage index is read first, the item is added to the
        // bag through addItem(item), and the storage slot is emptied only when the returned index
        // passes isValidBagPos.
        boolean success = false;
        if (item != null) {
            int storeItemPos = item.slotPos;
            if (isValidStoragePos(storeItemPos)) {
                short pos = (short) addItem(item);
                if (isValidBagPos(pos)) {
                    store[storeItemPos] = null;
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Takes an item from VIP storage back to the bag in the same way as getItemByStorage.
     */
    public boolean getItemByVIPStorage(Item item) {
        boolean success = false;
        if (item != null) {
            int storeItemPos = item.slotPos;
            if (isValidVipStoragePos(storeItemPos)) {
                short pos = (short) addItem(item);
                if (isValidBagPos(pos)) {
                    store[storeItemPos] = null;
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Takes an item from high VIP storage back to the bag in the same way as getItemByStorage.
     */
    public boolean getItemByHightVIPStorage(Item item) {
        boolean success = false;
        if (item != null) {
            int storeItemPos = item.slotPos;
            if (isValidHightVipStoragePos(storeItemPos)) {
                short pos = (short) addItem(item);
                if (isValidBagPos(pos)) {
                    store[storeItemPos] = null;
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Empties every slot from 90 up to the current storage end; player.numStroe decides how far
     * that goes.
     */
    public void clearStorageItem() {
        clearItem(STORE_START, getStorageEnd());
    }

    public void clearVipStorageItem() {
        clearItem(VIPSTORE_START, getVipStorageEnd());
    }

    public void clearHightVipStorageItem() {
        clearItem(HIGHT_VIPSTORE_START, getHightVipStorageEnd());
    }

    /**
     * 销毁仓库物品
     *
     * @param start
     * @param end
     */
    private void clearItem(int start, int end) {
        // Indexes are not range-checked here, so callers pass bounds from the area end methods; an
        // end below start gives zero iterations.
        for (int pos = start; pos <= end; pos++) {
            store[pos] = null;
        }
    }

    /**
     * 克隆一份背包，复制装备栏中的物品
     *
     * @param _player
     * @return
     */
    public PlayerBag getClone(Player _player) {
        // The new bag gets bagEnd and clones of the equipment slots 0 to 29 only. Its bag and
        // storage areas start empty.
        PlayerBag cloneBag = new PlayerBag(_player);
        setPlayerBagData(cloneBag);
        return cloneBag;
    }

    /**
     * For each occupied equipment slot the item is cloned, item.setVarItemDataTo fills the clone,
     * and setItem places it at the clone's own slotPos. A clone whose slotPos falls outside the
     * array is dropped, because setItem returns -3.
     */
    private void setPlayerBagData(PlayerBag bag) {
        bag.bagEnd = bagEnd;
        if (this.store != null) {
            for (short pos = 0; pos < BAG_START; pos++) {
                Item item = this.getItem(pos);
                if (item != null) {
                    Item cloneItem = item.clone();
                    item.setVarItemDataTo(cloneItem);
                    bag.setItem(cloneItem);
                }
            }
        }
    }

    /**
     * 初始化玩家背包的装备和物品
     */
    public int initBagItem(Vector itemList) {
        // Returns -1 when there is no array, -2 for a null list, and 1 otherwise. Each item goes
        // to its own slotPos through setItem, so a later item with the same slotPos overwrites an
        // earlier one. Null elements and items with out-of-range slots are skipped without notice.
        if (this.store == null)
            return -1;
        if (itemList != null) {
            for (int index = 0; index < itemList.size(); index++) {
                Item item = (Item) itemList.elementAt(index);
                setItem(item);
            }
            return 1;
        }
        return -2;
    }

    /**
     * 取得装备的属性值
     */
    public int get(int attribute) {
        int v = 0;
        switch (attribute) {
            case 1:
            case 2:
            case 3:
                v = get(attribute, EQUIP_POS_START, EQUIP_POS_END);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                v = get(attribute, new int[]{WEAPON_LEFT_POS, WEAPON_RIGHT_POS});
                break;
            case 8:
                v = getItemAtkType();
                break;
            default:
                break;
        }
        return v;
    }

    /**
     * 获得玩家装备指定位置的装备属性
     *
     * @param attribute
     * @param pos
     * @return
     */
    public int get(int attribute, short pos) {
        // Gives -1 for an invalid or empty slot; getItemAtkType relies on that value to move on to
        // the next weapon slot.
        int value = -1;
        if (isValidPos(pos) && store[pos] != null)
            value = store[pos].get(attribute);
        return value;
    }

    /**
     * Sums the attribute over the listed slots, skipping invalid and empty ones. A null or empty
     * array gives 0.
     */
    public int get(int attribute, int[] posArray) {
        int tmpValue = 0;
        if (posArray != null && posArray.length > 0) {
            for (short k = 0; k < posArray.length; k++) {
                int pos = posArray[k];
                if (isValidPos(pos) && store[pos] != null) {
                    tmpValue += store[pos].get(attribute);
                }
            }
        }
        return tmpValue;
    }

    /**
     * 计算指定一段位置的物品属性叠加
     *
     * @param attribute
     * @param start
     * @param end
     * @return
     */
    public int get(int attribute, short start, short end) {
        // The end is exclusive: start 0 and end 30 cover indexes 0 to 29.
        int tmpValue = 0;
        for (short pos = start; pos < end; pos++) {
            if (isValidPos(pos) && store[pos] != null) {
                tmpValue += store[pos].get(attribute);
            }
        }
        return tmpValue;
    }

    /**
     * 获得玩家装备武器类型值
     */
    public int getItemAtkType() {
        // The left weapon slot is checked first. An empty left slot falls back to the right one,
        // and 0 is returned when both are empty.
        int type = get(8, WEAPON_LEFT_POS);
        if (type == -1) {
            type = get(8, WEAPON_RIGHT_POS);
            if (type == -1) {
                type = 0;
            }
        }
        return type;
    }

    /**
     * 计算装备栏上所有装备指定属性的值之和
     *
     * @param power
     * @return
     */
    public int getEquipPowerValue(int power) {
        // A power of zero or less returns 0 without a scan; otherwise getPowerValue is summed over
        // indexes 0 to 29.
        if (power <= 0) {
            return 0;
        }
        int powerValue = 0;
        for (short pos = 0; pos < BAG_START; pos++) {
            if (store[pos] != null) {
                powerValue += store[pos].getPowerValue(power);
            }
        }
        return powerValue;
    }

    /**
     * 取得装备栏上指定套装的数量
     *
     * @param setID 套装ID
     * @return
     */
    public int getEquipItemSetNum(int setID) {
        // Counts equipped items (indexes 0 to 29) whose attribute 10 equals setID. A setID of zero
        // or less returns 0 without a scan.
        if (setID <= 0) {
            return 0;
        }
        int count = 0;
        for (short pos = EQUIP_POS_START; pos < BAG_START; pos++) {
            Item item = store[pos];
            if (item != null) {
                int itemSetID = item.get(10);
                if (itemSetID == setID) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Each private wrapper sends the item's full quantity into addItem with the matching area
     * type, and returns -1 for a null item.
     */
    private synchronized int addVIPStorageItem(Item item) {
        if (null == item)
            return -1;
        return addItem(TYPE_VIPSTORAGE_POS, item, item.quantity);
    }

    private synchronized int addHightVIPStorageItem(Item item) {
        if (null == item)
            return -1;
        return addItem(TYPE_HIGHT_VIPSTORAGE_POS, item, item.quantity);
    }

    private synchronized int addStorageItem(Item item) {
        if (null == item)
            return -1;
        return addItem(TYPE_STORAGE_POS, item, item.quantity);
    }

    /**
     * Bag-area entry points. The one-argument form adds the item's whole quantity.
     */
    public synchronized int addItem(Item item) {
        if (null == item)
            return -1;
        return addItem(item, item.quantity);
    }

    public synchronized int addItem(Item item, short num) {
        return addItem(TYPE_BAG_POS, item, num);
    }

    /**
     * 向背包指定的槽添加指定物品
     *
     * @param item
     * @param num
     * @return 添加的槽的位置
     */
    private synchronized int addItem(int type, Item item, short num) {
        // Returns the slot used, or a code: -1 null item, -2 count of zero or less, -3 stackable
        // count above stackNum, -4 no valid slot, -5 occupied slot with a non-stackable item, -6
        // stack overflow. Example: slot 35 holds 15 of a stack limited to 20; adding 5 makes 20
        // and returns 35, while adding 6 returns -6.
        short freeSlot = -1;
        if (null == item)
            freeSlot = -1;
        else if (num <= 0)
            freeSlot = -2;
        else if (item.isStackable() && num > item.stackNum)
            freeSlot = -3;
        else {
            // The flag true is passed to nextFreePos; the slot it returns may be empty or may hold
            // a stack, and both cases are handled below.
            freeSlot = (short) nextFreePos(type, item, num, true);
            if (!isValidPos(freeSlot))
                freeSlot = -4;
            else if (store[freeSlot] != null) {
                // When stacking, only the count moves. The passed item object is not stored and
                // its slotPos is left as it was.
                if (!item.isStackable())
                    freeSlot = -5;
                else if (store[freeSlot].quantity + num > store[freeSlot].stackNum)
                    freeSlot = -6;
                else
                    store[freeSlot].quantity += num;
            } else {
                // A non-stackable item is always placed with a quantity of 1, whatever num says.
                if (!item.isStackable())
                    item.quantity = 1;
                else
                    item.quantity = num;
                item.slotPos = freeSlot;
                store[freeSlot] = item;
            }
        }
        return freeSlot;
    }

    /**
     * Gives inclusive {start, end} bounds for an area type, for example bag 30 to bagEnd (89 by
     * default) and equipment 0 to 29. An unknown type gives {0, 0}.
     */
    public int[] getStartEndPos(int _type) {
        int start = 0;
        int end = 0;

        switch (_type) {
            case TYPE_HIGHT_VIPSTORAGE_POS:
                start = HIGHT_VIPSTORE_START;
                end = getHightVipStorageEnd();
                break;
            case TYPE_VIPSTORAGE_POS:
                start = VIPSTORE_START;
                end = getVipStorageEnd();
                break;
            case TYPE_STORAGE_POS:
                start = STORE_START;
                end = getStorageEnd();
                break;
            case TYPE_BAG_POS:
                start = BAG_START;
                end = bagEnd;
                break;
            case TYPE_EQUIP_POS:
                start = EQUIP_POS_START;
                end = BAG_START - 1;
                break;
            default:
                break;
        }
        return new int[]{start, end};
    }

    /**
     * Returns the first empty slot in the inclusive range, or -1. Indexes outside the array are
     * skipped instead of failing.
     */
    public int findFreePos(int start, int end) {
        int slotPos;
        for (slotPos = start; slotPos <= end; slotPos++) {
            if (isValidPos(slotPos) && store[slotPos] == null) {
                return slotPos;
            }
        }
        return -1;
    }

    /**
     * Counts occupied slots among the listed indexes; invalid indexes and a null array count as
     * nothing.
     */
    public short countUsedSlot(short[] slot) {
        byte count = 0;
        if (slot != null) {
            for (short i = 0; i < slot.length; i++) {
                short pos = slot[i];
                if (isValidPos(pos) && store[pos] != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Both ends are inclusive here, unlike get(int, short, short).
     */
    public short countUsedSlot(short slotStart, short slotEnd) {
        byte count = 0;
        for (short i = slotStart; i <= slotEnd; i++) {
            if (isValidPos(i) && store[i] != null)
                count++;
        }
        return count;
    }

    /**
     * 物品穿到装备位置
     *
     * @param itemPos
     * @param pos
     * @return
     */
    public synchronized int equipItem(short itemPos, byte[] pos) {
        // Returns -1 with no array, -2 with no item at itemPos, -3 with no target slots, -4 when
        // any target is not allowed for the item's type, and otherwise the result of equipWeapon
        // or swapItem (1 on success). A type-24 item that would go through the weapon path returns
        // the starting value -5, and so does any target outside the equipment area.
        int code = -5;
        if (this.store == null)
            code = -1;
        else {
            Item item = getItem(itemPos);
            if (null == item)
                code = -2;
            else if (null == pos || pos.length <= 0)
                code = -3;
            else {
                for (int index = 0; index < pos.length; index++) {
                    if (!isValidByEquipTypeAndPos(pos[index], item.type))
                        return -4;
                }
                boolean isHandEquip = false;
                // isHandEquip is set when a type-24 item is held in a weapon slot and the new item
                // is a one-hand type (13, 15, 21 or 35). Both weapon slot indexes are above 0, so
                // the > 0 test only rules out the -1 "none" result.
                int oneHandPos = isHaveEquipOneHandHand();
                if (oneHandPos > 0 && isOneHandWeaponType(item.type))
                    isHandEquip = true;
                // Weapons go to equipWeapon when a held weapon is of another type
                // (isSameWeaponType below 0) or when the new item is two-handed. This uses
                // item.slotPos, which matches itemPos because swapItem and setItem keep slotPos
                // equal to the array index.
                if (!isHandEquip && isValidWeaponPos(pos[0])) {
                    if (isSameWeaponType(item.type) < 0 || isTwoHandWeaponType(item.type)) {
                        if (item.type != 24) {
                            code = equipWeapon(item.slotPos);
                        }
                        return code;
                    }
                }
                // Targets are tried in order: an empty slot takes the item at once, a type-24 item
                // only replaces another type-24 item, and in the isHandEquip case a one-hand
                // weapon replaces a one-hand weapon.
                for (int index = 0; index < pos.length; index++) {
                    byte slotPos = pos[index];
                    if (!isValidEquipPos(slotPos)) {
                        return code;
                    }
                    Item slotItem = store[slotPos];
                    if (null == slotItem)
                        return swapItem(slotPos, item.slotPos);
                    if (item.type == 24) {
                        if (slotItem.type == 24)
                            return swapItem(slotPos, item.slotPos);
                    } else if (isHandEquip && isOneHandWeaponType(slotItem.type))
                        return swapItem(slotPos, item.slotPos);
                }
                // When no target matched, a type-24 item gets -6, the isHandEquip case gets -7,
                // and anything else replaces whatever is in the first target slot.
                if (item.type == 24)
                    return -6;
                return isHandEquip ? -7 : swapItem(pos[0], item.slotPos);
            }
        }
        return code;
    }

    /**
     * 穿装备
     *
     * @param itemPos
     * @return
     */
    public synchronized int equipItem(short itemPos) {
        // Returns -23 when itemPos is empty. An item type with no equipment slots yields a null
        // array, which equipItem(short, byte[]) turns into -3.
        int code;
        Item item = getItem(itemPos);
        if (item == null) {
            code = -23;
        } else {
            byte[] pos = getEquipPosByType(item.type);
            code = equipItem(itemPos, pos);
        }
        return code;
    }

    /**
     * 穿装备武器
     *
     * @param itemPos
     * @return
     */
    private final synchronized int equipWeapon(short itemPos) {
        // Returns 1 on success. With both hands full, at least one free bag slot is needed (-11).
        // The new item is swapped into the left slot, sending the old left weapon to the item's
        // former bag slot, and then the right weapon moves to the free slot. Example: left A,
        // right B, new C at 40, free slot 41 ends as left C, 40 A, 41 B, right empty.
        int code = 1;
        int equipNum = countUsedSlot(new short[]{WEAPON_LEFT_POS, WEAPON_RIGHT_POS});
        // 双手都有武器
        if (equipNum == 2) {
            if (countFreePos() < (equipNum - 1)) {
                code = -11;
            } else {
                short freePos = (short) nextFreePos(TYPE_BAG_POS);
                isValidBagPos(freePos);
                int result = swapItem(WEAPON_LEFT_POS, itemPos);
                if (result != 1) {
                    code = -12;
                } else {
                    // If freePos is not a valid index, swapItem returns a negative code; the first
                    // swap is then reversed and -13 is returned.
                    result = swapItem(WEAPON_RIGHT_POS, freePos);
                    if (result != 1) {
                        swapItem(itemPos, WEAPON_LEFT_POS);
                        code = -13;
                    }
                }
            }
        } else if (equipNum == 1) {
            // A lone weapon in the right hand is first moved to the left slot, so the swap below
            // sends it to the bag and puts the new item on the left.
            if (store[WEAPON_RIGHT_POS] != null) {
                int result = swapItem(WEAPON_LEFT_POS, WEAPON_RIGHT_POS);
                if (result != 1) {
                    return -14;
                }
            }
            int result = swapItem(WEAPON_LEFT_POS, itemPos);
            if (result != 1) {
                code = -15;
            }
        } else if (equipNum == 0) {
            int result = swapItem(WEAPON_LEFT_POS, itemPos);
            if (result != 1) {
                code = -16;
            }
        }
        return code;
    }

    /**
     * Types 13, 15, 21 and 35 are one-handed; isSameWeaponType, equipItem and unequipItem use this
     * test together with the type-24 checks.
     */
    public static boolean isOneHandWeaponType(int itemtype) {
        return (itemtype == 13) || (itemtype == 15)
                || (itemtype == 21) || (itemtype == 35);
    }

    /**
     * Returns the weapon slot that holds a type-24 item, checking left before right, or -1 when
     * neither does.
     */
    private int isHaveEquipOneHandHand() {
        int oneHandPos = -1;
        if (store[WEAPON_LEFT_POS] != null
                && store[WEAPON_LEFT_POS].type == 24) {
            oneHandPos = WEAPON_LEFT_POS;
        } else if (store[WEAPON_RIGHT_POS] != null
                && store[WEAPON_RIGHT_POS].type == 24) {
            oneHandPos = WEAPON_RIGHT_POS;
        }
        return oneHandPos;
    }

    /**
     * 检查两把武器是否相同
     *
     * @param itemtype
     * @return
     */
    public byte isSameWeaponType(byte itemtype) {
        // For a type-24 item: 3 when one hand holds a one-hand weapon and the other is empty or
        // also type 24, else -5 (left 13 with right empty gives 3; left 14 gives -5). For other
        // types: -3 or -4 when the left or right weapon has a different type, 2 when both hands
        // are empty, 1 when every held weapon matches. A null array gives -2.
        int code = 3;
        if (store == null) {
            code = -2;
        } else if (itemtype == 24) {
            int leftItemType = -1;
            if (store[WEAPON_LEFT_POS] != null)
                leftItemType = store[WEAPON_LEFT_POS].type;

            int rightItemType = -1;
            if (store[WEAPON_RIGHT_POS] != null)
                rightItemType = store[WEAPON_RIGHT_POS].type;

            if (!((isOneHandWeaponType(leftItemType) && (rightItemType == -1 || rightItemType == 24))
                    || (isOneHandWeaponType(rightItemType) && (leftItemType == -1 || leftItemType == 24))))
                code = -5;
        } else {
            if (store[WEAPON_LEFT_POS] != null && itemtype != store[WEAPON_LEFT_POS].type)
                code = -3;
            else if (store[WEAPON_RIGHT_POS] != null
                    && itemtype != store[WEAPON_RIGHT_POS].type)
                code = -4;
            else if (store[WEAPON_LEFT_POS] == null && store[WEAPON_RIGHT_POS] == null)
                code = 2;
            else
                code = 1;
        }
        return (byte) code;
    }

    /**
     * 卸下装备到背包
     *
     * @param item
     * @return
     */
    public synchronized int unequipItem(Item item) {
        // Returns the bag slot the item went to, or -1 for null, -2 when the item is not in the
        // equipment area, and -3 when the bag has no free slot. Taking off a one-hand weapon while
        // a type-24 item is held sends both to the bag, so two free slots are needed (-4), and the
        // return value is then the type-24 item's new slot.
        short freeSlot;
        if (item == null)
            freeSlot = -1;
        else {
            short pos = item.slotPos;
            if (!isValidEquipPos(pos)) {
                freeSlot = -2;
            } else {
                freeSlot = (short) nextFreePos(PlayerBag.TYPE_BAG_POS);
                if (freeSlot < 0)
                    freeSlot = -3;
                else {
                    boolean isOneHandCheck = false;
                    int oneHandEquipPos = isHaveEquipOneHandHand();
                    if (isOneHandWeaponType(item.type) && oneHandEquipPos > 0)
                        isOneHandCheck = true;

                    if (isOneHandCheck && countFreePos() < 2)
                        freeSlot = -4;
                    else {
                        swapItem(pos, freeSlot);
                        if (isOneHandCheck) {
                            freeSlot = (short) nextFreePos(PlayerBag.TYPE_BAG_POS);
                            if (isValidBagPos(freeSlot))
                                swapItem((byte) oneHandEquipPos, freeSlot);
                        }
                    }
                }
            }
        }
        return freeSlot;
    }

    /**
     * 获取指定位置的物品，位置无效时返回null
     *
     * @param slotPos
     * @return
     */
    public Item getItem(int slotPos) {
        // Returns null both for an index outside the array and for an empty slot, so callers
        // cannot tell the two apart.
        return (store != null && isValidPos((short) slotPos)) ? store[slotPos] : null;
    }

    public Item getBagItemBySlotPos(short slotPos) {
        // Limits getItem to the bag area as defined by Bag3Patch.isValidBagPos.
        return !isValidBagPos(slotPos) ? null : getItem(slotPos);
    }

    public int setItem(Item item) {
        // Places the item at its own slotPos. Whatever was in that slot is overwritten without any
        // stacking check.
        return item == null ? -1 : setItem(item, item.slotPos);
    }

    /**
     * Returns -1 with no array, -2 for a null item, -3 for an index outside the array, and 1 after
     * storing. Any item in any area can be written this way, and slotPos is set first so the two
     * stay in step.
     */
    public int setItem(Item item, short slotPos) {
        int code;
        if (store == null) {
            code = -1;
        } else if (item == null) {
            code = -2;
        } else if (!isValidPos(slotPos)) {
            code = -3;
        } else {
            item.slotPos = slotPos;
            store[slotPos] = item;
            code = 1;
        }
        return code;
    }

    /**
     * Removes the whole stack: -1 for an index outside the array, -2 for an empty slot, 1 when
     * removed.
     */
    public synchronized int removeItem(short pos) {
        int code;
        if (!isValidPos(pos))
            code = -1;
        else {
            Item item = getItem(pos);
            if (item == null)
                code = -2;
            else {
                store[pos] = null;
                code = 1;
            }
        }
        return code;
    }

    /**
     * Works on any valid index, since it goes through getItem. Returns -3 for an empty or invalid
     * slot, -4 when asking for more than the stack holds, -5 for a negative count, else 1. A count
     * of 0 changes nothing; removing 5 from a stack of 5 empties the slot.
     */
    public synchronized int removeBagItemByPos(short pos, int quantity) {
        int code;
        Item item = getItem(pos);
        if (item == null)
            code = -3;
        else if (quantity > item.quantity) {
            code = -4;
        } else if (quantity < 0) {
            code = -5;
        } else {
            item.quantity = (short) (item.quantity - quantity);
            if (item.quantity <= 0) {
                store[pos] = null;
            }
            code = 1;
        }
        return code;
    }

    /**
     * Collects bag items that pass isPetCanUseItem, leaving out items flagged isNotOperate.
     * Returns null when there is no array.
     */
    public Vector getCanUsePetItemList() {
        if (this.store != null) {
            Vector useItem = new Vector();
            int slot = BAG_START;
            while (true) {
                // The slot returned by nextInventorySlot is the next one read. The scan ends once
                // that slot is above Bag3Patch.BAG3_END, the last index of store, and slot++ below
                // moves past the slot just read. The other bag scans in this class follow the same
                // pattern.
                slot = Bag3Patch.nextInventorySlot(this, slot);
                if (slot > Bag3Patch.BAG3_END) {
                    break;
                }
                Item item = this.store[slot];
                if (item != null && !item.isNotOperate()) {
                    if (item.isPetCanUseItem())
                        useItem.addElement(item);
                }
                slot++;
            }
            return useItem;
        }
        return null;
    }

    /**
     * Same scan as getCanUsePetItemList, filtered by isPetCanUseItem2.
     */
    public Vector getCanUsePetItemList2() {
        if (this.store != null) {
            Vector useItem = new Vector();
            int slot = BAG_START;
            while (true) {
                slot = Bag3Patch.nextInventorySlot(this, slot);
                if (slot > Bag3Patch.BAG3_END) {
                    break;
                }
                Item item = this.store[slot];
                if (item != null && !item.isNotOperate()) {
                    if (item.isPetCanUseItem2())
                        useItem.addElement(item);
                }
                slot++;
            }
            return useItem;
        }
        return null;
    }

    /**
     * Same scan, collecting items where isPetReset1 is true.
     */
    public Vector getPetItemReset1() {
        if (this.store != null) {
            Vector useItem = new Vector();
            int slot = BAG_START;
            while (true) {
                slot = Bag3Patch.nextInventorySlot(this, slot);
                if (slot > Bag3Patch.BAG3_END) {
                    break;
                }
                Item item = this.store[slot];
                if (item != null && !item.isNotOperate()) {
                    if (item.isPetReset1())
                        useItem.addElement(item);
                }
                slot++;
            }
            return useItem;
        }
        return null;
    }

    /**
     * Same scan, collecting items where isPetReset2 is true.
     */
    public Vector getPetItemReset2() {
        if (this.store != null) {
            Vector useItem = new Vector();
            int slot = BAG_START;
            while (true) {
                slot = Bag3Patch.nextInventorySlot(this, slot);
                if (slot > Bag3Patch.BAG3_END) {
                    break;
                }
                Item item = this.store[slot];
                if (item != null && !item.isNotOperate()) {
                    if (item.isPetReset2())
                        useItem.addElement(item);
                }
                slot++;
            }
            return useItem;
        }
        return null;
    }

    /**
     * Same scan, filtered by isPetAgeItem.
     */
    public Vector getPetAgeItem() {
        if (this.store != null) {
            Vector useItem = new Vector();

            int slot = BAG_START;
            while (true) {
                slot = Bag3Patch.nextInventorySlot(this, slot);
                if (slot > Bag3Patch.BAG3_END) {
                    break;
                }
                Item item = this.store[slot];
                if (item != null && !item.isNotOperate()) {
                    // 获得所有宠物寿命道具
                    if (item.isPetAgeItem())
                        useItem.addElement(item);
                }
                slot++;
            }
            return useItem;
        }
        return null;
    }

    /**
     * Same scan, filtered by isPetAddSkill.
     */
    public Vector getPetItemAddSkillList() {
        if (this.store != null) {
            Vector useItem = new Vector();

            int slot = BAG_START;
            while (true) {
                slot = Bag3Patch.nextInventorySlot(this, slot);
                if (slot > Bag3Patch.BAG3_END) {
                    break;
                }
                Item item = this.store[slot];
                if (item != null && !item.isNotOperate()) {
                    // 获得所有宠物技能书
                    if (item.isPetAddSkill())
                        useItem.addElement(item);
                }
                slot++;
            }
            return useItem;
        }
        return null;
    }

    /**
     * 取玩家背包中的宠物技能书的数量
     *
     * @return
     */
    public static int getMyBagPetItemAddSkillNum() {
        // Reads the bag of GameWorld.myPlayer and counts item ID 40020 through getItemNumByID.
        // Returns 0 when there is no player or bag.
        int num = 0;
        Player myPlayer = GameWorld.myPlayer;
        if (null != myPlayer) {
            PlayerBag bag = myPlayer.bag;
            if (null != bag) {
                num = bag.getItemNumByID(40020);
            }
        }
        return num;
    }

    /**
     * An item is listed when it is not flagged isNotOperate, is not pet-usable, and needs no more
     * VIP level than the owner has. Its power1 must not be 179, 180, 181, 182 or 185, and it must
     * be neither a color box nor an upgrade intensify scroll. It must also pass isCanUse(useType).
     */
    public Vector getCanUseItemList(int useType) {
        if (this.store != null) {
            Vector useItem = new Vector();
            int slot = BAG_START;
            while (true) {
                slot = Bag3Patch.nextInventorySlot(this, slot);
                if (slot > Bag3Patch.BAG3_END) {
                    break;
                }
                Item item = this.store[slot];
                if (item != null && !item.isNotOperate()) {
                    if (!item.isPetCanUseItem() && item.vipLevelReq <= this.player.getVipLevel()) {
                        if (179 != item.power1 && 180 != item.power1
                                && 181 != item.power1
                                && 182 != item.power1
                                && 185 != item.power1 && !item.isColorBox()
                                && !item.isUpgradeIntensifyScroll()) {
                            // A VIP item is left out only when the owner has a VIP level above 0
                            // and GameWorld.isVipOverDue says it has lapsed. Short-circuiting
                            // means the overdue check runs only for VIP items held at such a
                            // level.
                            if ((!item.isVipItem() || this.player.getVipLevel() <= 0 || !GameWorld.isVipOverDue(
                                    this.player)) && item.isCanUse(useType))
                                useItem.addElement(item);
                        }
                    }
                }
                slot++;
            }
            return useItem;
        }
        return null;
    }

    /**
     * 获得背包中可用于装备镶嵌宝石的列表
     *
     * @param attachItem (所选中的装备)
     * @return
     */
    public Vector getAttachGemItemList(Item attachItem) {
        // Returns null when there is no array or no target equipment, and otherwise a list that
        // may be empty.
        Vector itemList = null;
        if (this.store != null && attachItem != null) {
            itemList = new Vector();
            int slot = BAG_START;
            while (true) {
                slot = Bag3Patch.nextInventorySlot(this, slot);
                if (slot > Bag3Patch.BAG3_END) {
                    break;
                }
                Item item = this.store[slot];
                if (item != null && !item.isNotOperate()) {
                    // Only gems (Item.TYPE_GEM) are listed. Any of them fits when the target is
                    // attack-broken or has attachDone of 0 or less; otherwise only those whose
                    // power1 equals the target's attachPower.
                    if (item.type == Item.TYPE_GEM
                            && (attachItem.isAttackBroken() || attachItem.attachDone <= 0 || attachItem.attachPower == item.power1))
                        itemList.addElement(item);
                }
                slot++;
            }
        }
        return itemList;
    }

    // 取出背包中可以替换（卸载）当前所选中装备上的宝石的宝石类物品
    public Vector getCanChangeAttachGemItemList(Item attachItem) {
        // Lists gems whose power1 passes Item.isReplaceInlayGem and whose powerValue1 is not 1.
        // Returns null under the same conditions as getAttachGemItemList.
        Vector itemList = null;
        if (this.store != null && attachItem != null) {
            itemList = new Vector();
            int slot = BAG_START;
            while (true) {
                slot = Bag3Patch.nextInventorySlot(this, slot);
                if (slot > Bag3Patch.BAG3_END) {
                    break;
                }
                Item item = this.store[slot];
                if (item != null && !item.isNotOperate()) {
                    if (item.type == Item.TYPE_GEM && Item.isReplaceInlayGem(item.power1)) {
                        if (item.powerValue1 != 1)
                            itemList.addElement(item);
                    }
                }
                slot++;
            }
        }
        return itemList;
    }

    /**
     * Returns the first occupied slot among those allowed for the type, in getEquipPosByType
     * order; a ring, for example, checks slot 2 before 16. A type-24 item is only compared with
     * another type-24 item. A null bag or an unmapped type gives null.
     */
    public static Item getCompareEquip(PlayerBag bag, byte itemtype) {
        if (bag == null) {
            return null;
        }
        byte[] canEquipPos = getEquipPosByType(itemtype);
        if (canEquipPos == null) {
            return null;
        }
        for (short pos = 0; pos < canEquipPos.length; pos++) {
            int itemPos = canEquipPos[pos];
            if (isValidEquipPos((byte) itemPos)) {
                Item compareEquip = bag.getItem(itemPos);
                if (compareEquip != null) {
                    if (itemtype == 24 && compareEquip.type != itemtype) {
                        continue;
                    }
                    return compareEquip;
                }
            }
        }
        return null;
    }

    /**
     * Reverse of getEquipPosByType: the item types allowed in a slot. SPIRIT_POS gives an empty
     * vector and an unmapped slot gives null. Both switches must be changed together when a type
     * or slot is added.
     */
    public static Vector getTypeByEquipPos(byte pos) {
        Vector itemtype = new Vector();
        switch (pos) {
            case ARMOR_NECKLACE_POS:
                itemtype.addElement(new Byte((byte) 8));
                break;

            case PET_POS:
                itemtype.addElement(new Byte((byte) 32));
                break;

            case ARMOR_RING_LEFT_POS:
            case ARMOR_RING_RIGHT_POS:
                itemtype.addElement(new Byte((byte) 9));
                break;

            case ARMOR_FASHION_POS:
                itemtype.addElement(new Byte((byte) 12));
                break;

            case ARMOR_BACK_POS:
                itemtype.addElement(new Byte((byte) 5));
                break;

            case ARMOR_CLOTHES_POS:
                itemtype.addElement(new Byte((byte) 1));
                break;

            case ARMOR_HAND_POS:
                itemtype.addElement(new Byte((byte) 7));
                break;

            case ARMOR_HEAD_POS:
                itemtype.addElement(new Byte((byte) 0));
                break;

            case WEAPON_LEFT_POS:
            case WEAPON_RIGHT_POS:
                itemtype.addElement(new Byte((byte) 13));
                itemtype.addElement(new Byte((byte) 14));
                itemtype.addElement(new Byte((byte) 15));
                itemtype.addElement(new Byte((byte) 16));
                itemtype.addElement(new Byte((byte) 17));
                itemtype.addElement(new Byte((byte) 18));
                itemtype.addElement(new Byte((byte) 19));
                itemtype.addElement(new Byte((byte) 20));
                itemtype.addElement(new Byte((byte) 21));
                itemtype.addElement(new Byte((byte) 22));
                itemtype.addElement(new Byte((byte) 23));
                itemtype.addElement(new Byte((byte) 24));
                itemtype.addElement(new Byte((byte) 34));
                itemtype.addElement(new Byte((byte) 35));
                itemtype.addElement(new Byte((byte) 36));
                break;

            case ARMOR_SHOES_POS:
                itemtype.addElement(new Byte((byte) 6));
                break;

            case ARMOR_WAIST_POS:
                itemtype.addElement(new Byte((byte) 4));
                break;

            case ARMOR_TROUSERS_POS:
                itemtype.addElement(new Byte((byte) 2));
                break;

            case ARMOR_SHOULDER_POS:
                itemtype.addElement(new Byte((byte) 3));
                break;

            case ARMOR_AMULET_POS:
                itemtype.addElement(new Byte((byte) 10));
                break;

            case ARMOR_TRANSPORT_POS:
                itemtype.addElement(new Byte((byte) 11));
                break;

            case SPIRIT_POS:
                break;

            default:
                itemtype = null;
                break;
        }
        return itemtype;
    }

    /**
     * Rings and weapons get two slots. Their order matters, because equipItem falls back to pos[0]
     * and getCompareEquip checks the slots in array order. Unmapped types give null.
     */
    public static byte[] getEquipPosByType(byte itemtype) {
        byte[] pos;
        switch (itemtype) {
            case 0:
                pos = new byte[1];
                pos[0] = ARMOR_HEAD_POS;
                break;

            case 1:
                pos = new byte[1];
                pos[0] = ARMOR_CLOTHES_POS;
                break;

            case 2:
                pos = new byte[1];
                pos[0] = ARMOR_TROUSERS_POS;
                break;

            case 3:
                pos = new byte[1];
                pos[0] = ARMOR_SHOULDER_POS;
                break;

            case 4:
                pos = new byte[1];
                pos[0] = ARMOR_WAIST_POS;
                break;

            case 5:
                pos = new byte[1];
                pos[0] = ARMOR_BACK_POS;
                break;

            case 6:
                pos = new byte[1];
                pos[0] = ARMOR_SHOES_POS;
                break;

            case 7:
                pos = new byte[1];
                pos[0] = ARMOR_HAND_POS;
                break;

            case 8:
                pos = new byte[1];
                pos[0] = ARMOR_NECKLACE_POS;
                break;

            case 9:
                pos = new byte[2];
                pos[0] = ARMOR_RING_LEFT_POS;
                pos[1] = ARMOR_RING_RIGHT_POS;
                break;

            case 10:
                pos = new byte[1];
                pos[0] = ARMOR_AMULET_POS;
                break;

            case 11:
                pos = new byte[1];
                pos[0] = ARMOR_TRANSPORT_POS;
                break;

            case 12:
                pos = new byte[1];
                pos[0] = ARMOR_FASHION_POS;
                break;

            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 34:
            case 35:
            case 36:
                pos = new byte[2];
                pos[0] = WEAPON_LEFT_POS;
                pos[1] = WEAPON_RIGHT_POS;
                break;
            case 32:
                pos = new byte[1];
                pos[0] = PET_POS;
                break;
            default:
                pos = null;
                break;
        }
        return pos;
    }

    /**
     * 交换背包中的物品位置
     *
     * @param oldPos
     * @param newPos
     * @return
     */
    public synchronized int swapItem(short oldPos, short newPos) {
        // Returns -501 or -502 for an invalid old or new index, else 1. Either slot may be empty,
        // so this also serves as a move. Each moved item's slotPos is updated, and an item landing
        // outside the equipment area has its durability capped at durMax (120 with durMax 100
        // becomes 100).
        int code;
        if (!isValidPos(oldPos))
            code = -501;
        else if (!isValidPos(newPos))
            code = -502;
        else {
            Item oldItem = store[oldPos];
            Item newItem = store[newPos];
            if (oldItem != null) {
                oldItem.slotPos = newPos;
                if (!isValidEquipPos(newPos) && oldItem.durability > oldItem.durMax) {
                    oldItem.durability = oldItem.durMax;
                }
            }
            store[newPos] = oldItem;
            if (newItem != null) {
                newItem.slotPos = oldPos;
                if (!isValidEquipPos(oldPos) && newItem.durability > newItem.durMax) {
                    newItem.durability = newItem.durMax;
                }
            }
            store[oldPos] = newItem;
            code = 1;
        }
        return code;
    }

    /**
     * 背包物品整理
     *
     * @return
     */
    public synchronized int refreshBag() {
        // Runs two passes over indexes BAG_START to bagEnd only: stackable items are merged, then
        // all items are sorted and written back. Returns 1, or -1 when a null entry is met in the
        // sort list, in which case the array is not rewritten.
        int code = 1;
        // 合并物品
        {
            // Walks from the end of the bag toward the start. nextFreePos with the flag false
            // gives a slot to stack onto; the merge happens only when that slot holds a different
            // item and the combined count fits within stackNum. Otherwise the item stays where it
            // is.
            for (int pos = bagEnd; pos >= BAG_START; pos--) {
                Item item = getItem(pos);
                if (item != null && item.isStackable()) {
                    short slotPos = (short) nextFreePos(TYPE_BAG_POS, item, item.quantity, false);
                    // The slotPos test stops an item from being merged into itself when
                    // nextFreePos returns its own slot.
                    if (isValidBagPos(slotPos) && getItem(slotPos) != null && slotPos != item.slotPos) {
                        if (store[slotPos].quantity + item.quantity <= store[slotPos].stackNum) {
                            store[slotPos].quantity += item.quantity;
                            store[pos] = null;
                        }
                    }
                }
            }
        }
        // 排序
        {
            Vector itemList = new Vector();
            for (int pos = BAG_START; pos <= bagEnd; pos++) {
                Item item = getItem(pos);
                if (item != null) {
                    // Insertion sort on the key (type, grade, reqLv): an item goes before the
                    // first entry with a larger key, or at the end if none is larger. Equal keys
                    // keep scan order. Example: {1,0,5} then {0,2,1} gives the order {0,2,1},
                    // {1,0,5}.
                    for (int offsetIndex = 0; offsetIndex < itemList.size(); offsetIndex++) {
                        Item listItem = (Item) itemList.elementAt(offsetIndex);
                        if (listItem == null) {
                            code = -1;
                            break;
                        }
                        byte[] itemKey = new byte[]{item.type, item.grade, item.reqLv};
                        byte[] listItemKey = new byte[]{listItem.type, listItem.grade, listItem.reqLv};
                        boolean isInsert = canInsertByOrder(itemKey, listItemKey);
                        if (isInsert) {
                            itemList.insertElementAt(item, offsetIndex);
                            break;
                        } else if (offsetIndex == itemList.size() - 1) {
                            itemList.addElement(item);
                            break;
                        }
                    }
                    // The loop above does nothing on an empty list, so the first item is added
                    // here.
                    if (itemList.size() <= 0) {
                        itemList.addElement(item);
                        continue;
                    }
                }
            }
            if (code == 1) {
                for (int pos = BAG_START; pos <= bagEnd; pos++) {
                    Item item = null;
                    // Bag slots past the end of the sorted list receive null, which clears slots
                    // emptied by merging.
                    if (!Tool.isArrayIndexOutOfBounds(pos - BAG_START, itemList)) {
                        item = (Item) itemList.elementAt(pos - BAG_START);
                    }
                    if (item != null) {
                        item.slotPos = (short) pos;
                    }
                    store[pos] = item;
                }
            }
        }
        return code;
    }

    /**
     * 是否可以插入指定位置
     *
     * @param itemKey 当前物品的类型值集合
     * @param listItemKey 排序列表中当前物品的类型值集合
     * @return
     */
    private boolean canInsertByOrder(byte[] itemKey, byte[] listItemKey) {
        // Lexicographic compare that returns true only when itemKey is smaller at the first index
        // where the two differ. Example: {13, 2, 10} against {13, 3, 5} gives true. Equal keys or
        // different lengths give false.
        boolean result = false;

        if (itemKey.length != listItemKey.length)
            return result;
        for (int index = 0; index < itemKey.length; index++) {
            if (itemKey[index] != listItemKey[index]) {
                if (itemKey[index] < listItemKey[index])
                    result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Accepts any index in the array, across every area; the area-specific checks narrow it.
     */
    public boolean isValidPos(int pos) {
        return (pos >= 0) && (pos < store.length);
    }

    /**
     * Covers indexes 0 to 29, which includes slots 18 to 29 that have no named constant.
     */
    public static boolean isValidEquipPos(short pos) {
        return (pos >= 0) && (pos < BAG_START);
    }

    public static boolean isValidWeaponPos(short pos) {
        return (pos == WEAPON_LEFT_POS) || (pos == WEAPON_RIGHT_POS);
    }

    /**
     * Types 14, 16, 18, 19, 20, 22, 23, 34 and 36 count as two-handed, which sends them through
     * equipWeapon in equipItem.
     */
    public boolean isTwoHandWeaponType(byte itemtype) {
        return itemtype == 14
                || itemtype == 16
                || itemtype == 18
                || itemtype == 19
                || itemtype == 20
                || itemtype == 22
                || itemtype == 34
                || itemtype == 23
                || itemtype == 36;
    }

    /**
     * True only when equipPos is one of the slots getEquipPosByType lists for the type; unmapped
     * types always give false.
     */
    public boolean isValidByEquipTypeAndPos(byte equipPos, byte itemtype) {
        boolean found = false;
        byte[] validPos = getEquipPosByType(itemtype);
        if (validPos == null || validPos.length <= 0)
            return found;
        for (int index = 0; index < validPos.length; index++) {
            if (validPos[index] == equipPos) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * For each equipped item, checkTimeItem runs first. The VIP-overdue bit is then cleared and
     * set again only for VIP items when the owner has a VIP level and GameWorld.isVipOverDue
     * reports it lapsed, so a renewal clears a stale flag.
     */
    public void checkEquipTimeItem() {
        boolean isVipTimeOut = false;
        if (player != null && player.getVipLevel() > 0) {
            isVipTimeOut = GameWorld.isVipOverDue(player);
        }
        for (byte pos = EQUIP_POS_START; pos < BAG_START; pos++) {
            Item item = getItem(pos);
            if (item != null) {
                item.checkTimeItem();
                item.setStatusBit(false, Item.STATUS_VIP_OVERDUE);
                if (item.isVipItem() && isVipTimeOut) {
                    item.setStatusBit(true, Item.STATUS_VIP_OVERDUE);
                }
            }
        }
    }

    /**
     * Durability loss amounts used by handlePlayerDurability: a flat 1 point, or 10 percent on
     * death. The two type constants choose flat or percent in changeDurability.
     */
    public static final int DUR_DOWN_POINT = 1;
    public static final int DEAD_DUR_DOWN = 10;
    public static final byte DUR_CHANGE_TYPE_POINT = 1;
    public static final byte DUR_CHANGE_TYPE_PERCENT = 2;

    /**
     * Only negative amounts lower durability; zero or positive amounts write back the same value.
     * Items at durability 0 and the spirit slot are skipped. Percent mode multiplies by (100 +
     * point) / 100 with integer division: 57 with -10 becomes 5130 / 100 = 51. Results are clamped
     * at 0, and an unknown type leaves the value unchanged.
     */
    public void changeDurability(int point, byte type) {
        for (byte pos = EQUIP_POS_START; pos < BAG_START; pos++) {
            Item item = getItem(pos);
            if (item != null && pos != SPIRIT_POS && item.durability != 0) {
                int newDur = item.durability;
                if (point < 0) {
                    if (type == DUR_CHANGE_TYPE_POINT) {
                        newDur += point;
                    } else if (type == DUR_CHANGE_TYPE_PERCENT) {
                        int percent = point + 100;
                        newDur = newDur * percent / 100;
                    }
                    if (newDur < 0)
                        newDur = 0;
                }
                item.durability = (short) newDur;
            }
        }
    }

    public void handlePlayerDurability(boolean isDead) {
        if (isDead) {
            changeDurability(-DEAD_DUR_DOWN, DUR_CHANGE_TYPE_PERCENT);
        } else {
            changeDurability(-DUR_DOWN_POINT, DUR_CHANGE_TYPE_POINT);
        }
    }

    /**
     * Searches the equipment area (0 to 29) for an item with this ID.
     */
    public boolean isEquipItemByIdInEquip(int id) {
        for (int pos = EQUIP_POS_START; pos < EQUIP_POS_END; pos++) {
            Item item = getItem(pos);
            if (item != null && item.id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The single-item form passes an empty selection list.
     */
    public synchronized boolean isBagFull(Item item) {
        Item[] itemList = new Item[] { item };
        return isBagFull(itemList, new Item[0]);
    }

    public synchronized boolean isBagFull(Item[] itemList, Item selectItem) {
        Item[] selectList = new Item[] { selectItem };
        return isBagFull(itemList, selectList);
    }

    /**
     * Each non-stackable item needs one slot. A stackable item needs one only if nextFreePos finds
     * no stack to join, and each stackable is checked against the bag as it is now, not against
     * the others in the list. From selectList at most one slot is counted, at the first entry that
     * needs one. Example: 1 free slot and two swords need 2, so the bag is full.
     */
    public synchronized boolean isBagFull(Item[] itemList, Item[] selectList) {
        boolean full = false;
        short freePos = countFreePos();
        short needPos = 0;
        if (itemList != null && itemList.length > 0) {
            for (int index = 0; index < itemList.length; index++) {
                Item item = itemList[index];
                if (item != null) {
                    if (!item.isStackable())
                        needPos++;
                    else {
                        short slotPos = (short) nextFreePos(TYPE_BAG_POS, item, item.quantity, false);
                        if (!isValidBagPos(slotPos))
                            needPos++;
                    }
                }
            }
        }
        if (selectList != null && selectList.length > 0) {
            for (int index = 0; index < selectList.length; index++) {
                Item item = selectList[index];
                if (item != null) {
                    if (!item.isStackable()) {
                        needPos++;
                        break; // 不可堆叠的物品一个已经占一个位置了，所以只算第一个
                    } else {
                        short slotPos = (short) nextFreePos(TYPE_BAG_POS, item, item.quantity, false);
                        if (!isValidBagPos(slotPos)) {
                            needPos++;
                            break;
                        }
                    }
                }
            }
        }
        if (freePos < needPos)
            full = true;
        return full;
    }

    // 判断是否有装备即将损坏或已经损坏
    public boolean isDestroyEquip(boolean isFullBad) {
        return isDestroyEquip(isFullBad, null);
    }

    /**
     * Pet and spirit slots are skipped. An item counts if isDestroy is true, or, when isFullBad is
     * false, if isWillDestroy is true. The loop does not stop at the first match, so sb receives
     * one line per matching item with its name and durability/max.
     */
    public boolean isDestroyEquip(boolean isFullBad, StringBuffer sb) {
        boolean isDestory = false;
        for (int pos = EQUIP_POS_START; pos < BAG_START; pos++) {
            if (pos == PET_POS || pos == SPIRIT_POS)
                continue;
            Item item = getItem(pos);
            if (item == null)
                continue;
            if (item.isDestroy()) {
                if (sb != null) {
                    sb.append("\n" + item.getNameInfo() + "(" + item.durability + "/" + item.getDurMax(player) + ")");
                }
                isDestory = true;
            } else if (!isFullBad && item.isWillDestroy()) {
                if (sb != null) {
                    sb.append("\n" + item.getNameInfo() + "(" + item.durability + "/" + item.getDurMax(player) + ")");
                }
                isDestory = true;
            }
        }
        return isDestory;
    }

    // 获取鉴定卷轴的数量
    public int getIdentifyScrollNum() {
        // Sums stack quantities, not occupied slots, of identify scrolls across the bag scan.
        int num = 0;
        int pos = BAG_START;
        while (true) {
            pos = Bag3Patch.nextInventorySlot(this, pos);
            if (pos > Bag3Patch.BAG3_END) {
                break;
            }
            Item item = getItem(pos);
            if (item == null || !item.isIdentifyScrollItem()) {
                pos++;
                continue;
            }
            num += item.quantity;
            pos++;
        }
        return num;
    }

    // 获取高级鉴定卷轴的数量
    public int getHighIdentifyScrollNum() {
        // Same quantity sum as getIdentifyScrollNum, for items passing isHighIdentifyScrollItem.
        int num = 0;
        int pos = BAG_START;
        while (true) {
            pos = Bag3Patch.nextInventorySlot(this, pos);
            if (pos > Bag3Patch.BAG3_END) {
                break;
            }

            Item item = getItem(pos);
            if (item == null || !item.isHighIdentifyScrollItem()) {
                pos++;
                continue;
            }
            num += item.quantity;
            pos++;
        }
        return num;
    }

    // 获取升星卷轴的数量
    public int getUpgradeIdentifyScrollNum() {
        // Same quantity sum, for items passing isUpgradeIdentifyScrollItem.
        int num = 0;
        int pos = BAG_START;
        while (true) {
            pos = Bag3Patch.nextInventorySlot(this, pos);
            if (pos > Bag3Patch.BAG3_END) {
                break;
            }
            Item item = getItem(pos);
            if (item == null || !item.isUpgradeIdentifyScrollItem()) {
                pos++;
                continue;
            }
            num += item.quantity;
            pos++;
        }
        return num;
    }

    /**
     * 获得回血物品数据列表
     *
     * @return
     */
    public static Vector getQuickHPItemVector(Player player) {
        // Lists items with HP power above 0 that can be used anywhere or in battle. Returns null
        // when the player or bag is missing.
        Vector itemList = null;
        if (null != player) {
            PlayerBag playerBag = player.bag;
            if (null != playerBag) {
                itemList = new Vector();
                int pos = BAG_START;
                while (true) {
                    pos = Bag3Patch.nextInventorySlot(playerBag, pos);
                    if (pos > Bag3Patch.BAG3_END) {
                        break;
                    }
                    Item item = playerBag.getItem(pos);
                    if (item != null) {
                        int powerValue = item.getPower1AndPower2(Item.POWER_HP);
                        if (powerValue > 0 && (item.isCanUse(Item.USE_ANYWHERE)
                                || item.isCanUse(Item.USE_BATTLE))) {
                            // The list is kept in ascending order of the HP power. A new item goes
                            // before the first entry with an equal or higher value.
                            if (itemList.isEmpty()) {
                                itemList.insertElementAt(item, 0);
                            } else {
                                // Example: values 50, 20, 50 are inserted as [50a], then [20,
                                // 50a], then the second 50 goes before 50a, giving [20, 50b, 50a];
                                // among equal values the later item comes first.
                                for (int index = 0; index < itemList.size(); index++) {
                                    Item compareItem = (Item) itemList.elementAt(index);
                                    if (powerValue <= compareItem.getPower1AndPower2(Item.POWER_HP)) {
                                        itemList.insertElementAt(item, index);
                                        break;
                                    }
                                    if (index == itemList.size() - 1) {
                                        itemList.addElement(item);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    pos++;
                }
            }
        }
        return itemList;
    }

    /**
     * 取出背包中可鉴定的物品列表
     *
     * @return
     */
    public static Vector getIdentifyItemVector(Player player) {
        // Lists identifiable bag items not flagged isNotOperate; null when the player or bag is
        // missing.
        Vector itemList = null;
        if (null != player) {
            PlayerBag playerBag = player.bag;
            if (null != playerBag) {
                itemList = new Vector();
                int pos = BAG_START;
                while (true) {
                    pos = Bag3Patch.nextInventorySlot(playerBag, pos);
                    if (pos > Bag3Patch.BAG3_END) {
                        break;
                    }
                    Item item = playerBag.getItem(pos);
                    if (item != null && item.isIdentifyItem() && !item.isNotOperate()) {
                        itemList.addElement(item);
                    }
                    pos++;
                }
            }
        }
        return itemList;
    }

    /**
     * 取出背包列表中所有的物品
     *
     * @return
     */
    public static Vector getPagItemVector(Player player) {
        // Lists every occupied slot reached by the bag scan; null when the player or bag is
        // missing.
        Vector itemList = null;
        if (null != player) {
            PlayerBag playerBag = player.bag;
            if (null != playerBag) {
                itemList = new Vector();
                int slot = BAG_START;
                while (true) {
                    slot = Bag3Patch.nextInventorySlot(playerBag, slot);
                    if (slot > Bag3Patch.BAG3_END) {
                        break;
                    }
                    Item item = playerBag.getItem(slot);
                    if (null != item) {
                        itemList.addElement(item);
                    }
                    slot++;
                }
            }
        }
        return itemList;
    }

    /**
     * Values for clearType in clearBagAllItemStatus, each clearing one item flag.
     */
    public static final int CLEAR_BAG_SELLING_STATUS = 0;
    public static final int CLEAR_BAG_MAIL_SELECT = 1;
    public static final int CLEAR_BAG_SHOP_LOCKED = 2;
    public static final int CLEAR_BAG_INTEGRAL = 3;

    /**
     * 清除包裹中所有道具选中状态
     *
     * @return
     */
    public static boolean clearBagAllItemStatus(Player player, int clearType) {
        // Returns true whenever the bag exists, even for an unknown clearType, which clears
        // nothing. Returns false for a missing player or bag.
        boolean result = false;
        if (player != null) {
            PlayerBag bag = player.bag;
            if (bag != null) {
                int slot = BAG_START;
                while (true) {
                    slot = Bag3Patch.nextInventorySlot(bag, slot);
                    if (slot > Bag3Patch.BAG3_END) {
                        break;
                    }

                    Item item = bag.getItem(slot);
                    if (item != null) {
                        switch (clearType) {
                            case CLEAR_BAG_SELLING_STATUS:
                                item.setSelling(false);
                                break;
                            case CLEAR_BAG_MAIL_SELECT:
                                item.setMailSelect(false);
                                break;
                            case CLEAR_BAG_SHOP_LOCKED:
                                item.setShopLocked(false);
                                break;
                            case CLEAR_BAG_INTEGRAL:
                                item.setIntegral(false);
                                break;
                            default:
                                break;
                        }
                    }
                    slot++;
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 获得玩家所有的可穿戴装备
     *
     * @return
     */
    public Vector getAllEquip() {
        // The walk starts from EQUIP_POS_START instead of BAG_START; which slots come back is
        // decided by Bag3Patch.nextInventorySlot. Only items passing isCanEquip are kept.
        Vector equipList = new Vector();
        int pos = EQUIP_POS_START;
        while (true) {
            pos = Bag3Patch.nextInventorySlot(this, pos);
            if (pos > Bag3Patch.BAG3_END) {
                break;
            }
            Item item = getItem(pos);
            if (item != null && item.isCanEquip())
                equipList.addElement(item);
            pos++;
        }
        return equipList;
    }

    /**
     * 修理物品
     *
     * @param inputPos  -1修理所有
     * @param isCountCost true是计算修理全部花费的金额，否则修理全部
     * @return -1修理的是空
     */
    public static int repairEquip(Player player, short inputPos, boolean isCountCost) {
        // A valid equipment index limits the work to that slot; any other value, such as -1,
        // covers 0 to 29. Returns -1 when the player or bag is missing. In cost mode it returns
        // the summed cost of repairable items, with negative costs counted as 0. In repair mode it
        // sets durability to getDurMax(player) and returns 0.
        int totalCost = -1; // -1代表物品不存在
        if (null != player) {
            PlayerBag bag = player.bag;
            if (null != bag) {
                short startPos = EQUIP_POS_START;
                short endPos = EQUIP_POS_END - 1;
                if (isValidEquipPos(inputPos)) {
                    startPos = inputPos;
                    endPos = inputPos;
                }
                totalCost = 0;
                for (short pos = startPos; pos <= endPos; pos++) {
                    Item equip = bag.getItem(pos);
                    if (equip != null && equip.isCanRepair(player)) {
                        if (isCountCost) {
                            int cost = equip.getRepairCost(player);
                            if (cost < 0)
                                cost = 0; // 只用于计算，负值按0计
                            totalCost += cost;
                        } else {
                            equip.durability = (short) equip.getDurMax(player);
                        }
                    }
                }
            }
        }
        return totalCost;
    }

    /**
     * 获取背包里的物品根据ID
     *
     * @param itemID
     * @return
     */
    public static Vector getBagItemByID(Player player, int itemID) {
        // Each matching stack is a separate entry, so the list size counts stacks, not total
        // quantity.
        Vector itemList = null;
        if (null != player) {
            PlayerBag playerBag = player.bag;
            if (null != playerBag) {
                itemList = new Vector();
                int pos = BAG_START;
                while (true) {
                    pos = Bag3Patch.nextInventorySlot(playerBag, pos);
                    if (pos > Bag3Patch.BAG3_END) {
                        break;
                    }
                    Item item = playerBag.getItem(pos);
                    if (item == null) {
                        pos++;
                        continue;
                    }
                    if (item.id == itemID)
                        itemList.addElement(item);
                    pos++;
                }
            }
        }
        return itemList;
    }

    /**
     * These methods forward to static Bag3Patch helpers with this bag as the first argument; bag
     * scans, free-slot counts and bag bounds above all depend on them.
     */
    public void clearEquipAndBagItem() {
        Bag3Patch.clearEquipAndBagItem(this);
    }

    public short countFreePos() {
        return Bag3Patch.countFreePos(this);
    }

    public int getItemNumByID(int itemID) {
        return Bag3Patch.getItemNumByID(this, itemID);
    }

    public boolean isValidBagPos(short pos) {
        return Bag3Patch.isValidBagPos(this, pos);
    }

    public int nextFreePos(int type) {
        return Bag3Patch.nextFreePos(this, type);
    }

    public int nextFreePos(int type, Item item, int num, boolean includeEmpty) {
        return Bag3Patch.nextFreePos(this, type, item, num, includeEmpty);
    }

    public synchronized int removeBagItemByNum(int itemID, int num) {
        return Bag3Patch.removeBagItemByNum(this, itemID, num);
    }

    /**
     * Slot counts per area. VIP storage sizes grow by 12 per level from 7 to 9, and the base VIP
     * size is the 60 storage slots plus 30.
     */
    public static final byte MAX_VIP7STORE_SIZE = 102;
    public static final byte MAX_VIP8STORE_SIZE = 114;
    public static final byte MAX_VIP9STORE_SIZE = 126;
    public static final byte MAX_STORE_SIZE = 60;
    public static final byte MAX_VIPSTORE_SIZE = MAX_STORE_SIZE + 30;

    /** 装备栏 */
    public static final byte EQUIP_POS_START = 0;
    /**
     * Exclusive end of the equipment area, which is also where the bag begins.
     */
    public static final byte EQUIP_POS_END = 30;

    /**
     * Named equipment slots take indexes 0 to 17; the two rings (2 and 16) and the two weapons (8
     * and 10) are not adjacent.
     */
    public static final byte ARMOR_NECKLACE_POS = EQUIP_POS_START;
    public static final byte PET_POS = EQUIP_POS_START + 1;
    public static final byte ARMOR_RING_LEFT_POS = EQUIP_POS_START + 2;
    public static final byte ARMOR_FASHION_POS = EQUIP_POS_START + 3;
    public static final byte ARMOR_BACK_POS = EQUIP_POS_START + 4;
    public static final byte ARMOR_CLOTHES_POS = EQUIP_POS_START + 5;
    public static final byte ARMOR_HAND_POS = EQUIP_POS_START + 6;
    public static final byte ARMOR_HEAD_POS = EQUIP_POS_START + 7;
    public static final byte WEAPON_LEFT_POS = EQUIP_POS_START + 8;
    public static final byte ARMOR_SHOES_POS = EQUIP_POS_START + 9;
    public static final byte WEAPON_RIGHT_POS = EQUIP_POS_START + 10;
    public static final byte ARMOR_WAIST_POS = EQUIP_POS_START + 11;
    public static final byte ARMOR_TROUSERS_POS = EQUIP_POS_START + 12;
    public static final byte ARMOR_SHOULDER_POS = EQUIP_POS_START + 13;
    public static final byte ARMOR_AMULET_POS = EQUIP_POS_START + 14;
    public static final byte ARMOR_TRANSPORT_POS = EQUIP_POS_START + 15;
    public static final byte ARMOR_RING_RIGHT_POS = EQUIP_POS_START + 16;
    public static final byte SPIRIT_POS = EQUIP_POS_START + 17;

    /** 仓库VIP和普通的 */
    public static final int VIPSTORE_START = 150;
    /**
     * Exclusive ends; the last valid index is one less, as the getVipStorageEnd results show (240,
     * 252, 264 and 276 here).
     */
    public static final int VIPSTORE_END = VIPSTORE_START + MAX_VIPSTORE_SIZE;

    public static final int VIP7STORE_END = VIPSTORE_START + MAX_VIP7STORE_SIZE;
    public static final int VIP8STORE_END = VIPSTORE_START + MAX_VIP8STORE_SIZE;
    public static final int VIP9STORE_END = VIPSTORE_START + MAX_VIP9STORE_SIZE;

    /** 仓库 */
    public static final int STORE_START = 90;
    /**
     * Storage ends at 150, exactly where VIP storage starts, so the two areas sit next to each
     * other.
     */
    public static final int STORE_END = STORE_START + MAX_STORE_SIZE;

    /** 默认背包的开始位置 */
    public static final byte BAG_START = EQUIP_POS_END;
    // 可以扩充背包的数量
    public static final int MAX_BAG_NUM = 2;
    // 每次扩充背包的数量
    public static final int EACH_BAG_SIZE = 30;
    public static final int BAG_SIZE = 90;

    /**
     * High VIP storage starts at 276, just past the largest VIP storage area.
     */
    public static final int HIGHT_VIPSTORE_START = VIPSTORE_START + MAX_VIP9STORE_SIZE;

    public static final byte MAX_HIGHT_VIP_5_STORE_SIZE = 20;
    public static final byte MAX_HIGHT_VIP_6_STORE_SIZE = 40;
    public static final byte MAX_HIGHT_VIP_7_STORE_SIZE = 60;
    public static final byte MAX_HIGHT_VIP_8_STORE_SIZE = 80;
    public static final byte MAX_HIGHT_VIP_9_STORE_SIZE = 100;
    /**
     * Exclusive ends from 296 up to 376, one past each value returned by getHightVipStorageEnd.
     */
    public static final int HIGHT_VIP_5_STORE_END = HIGHT_VIPSTORE_START + MAX_HIGHT_VIP_5_STORE_SIZE;
    public static final int HIGHT_VIP_6_STORE_END = HIGHT_VIPSTORE_START + MAX_HIGHT_VIP_6_STORE_SIZE;
    public static final int HIGHT_VIP_7_STORE_END = HIGHT_VIPSTORE_START + MAX_HIGHT_VIP_7_STORE_SIZE;
    public static final int HIGHT_VIP_8_STORE_END = HIGHT_VIPSTORE_START + MAX_HIGHT_VIP_8_STORE_SIZE;
    public static final int HIGHT_VIP_9_STORE_END = HIGHT_VIPSTORE_START + MAX_HIGHT_VIP_9_STORE_SIZE;

    /** 位置类型 */

    public static final int TYPE_EQUIP_POS = 1;
    /**
     * Area type values read by getStartEndPos and passed as the type to addItem and nextFreePos.
     */
    public static final int TYPE_BAG_POS = 2;
    public static final int TYPE_STORAGE_POS = 3;
    public static final int TYPE_VIPSTORAGE_POS = 4;
    public static final int TYPE_HIGHT_VIPSTORAGE_POS = 5;

    int playerID;
    /**
     * Inclusive last bag index: 30 + 30 * 2 - 1 = 89 by default. getStartEndPos and refreshBag
     * read it, and getClone copies it.
     */
    public int bagEnd = BAG_START + EACH_BAG_SIZE * MAX_BAG_NUM - 1;
    /**
     * Single array for every slot kind, indexed by the constants below. At the default and largest
     * sizes the areas are: 0–29 equipment, 30–89 bag, 90–149 storage, 150–275 VIP storage and
     * 276–375 high VIP storage. Its last index, Bag3Patch.BAG3_END, is the bound every inventory
     * scan stops at.
     */
    public Item[] store = new Item[Bag3Patch.STORE_CAPACITY];
    /**
     * Supplies numStroe for the storage size and the VIP level for item filters and durability
     * limits.
     */
    Player player;// 此包的物品拥有者
}
