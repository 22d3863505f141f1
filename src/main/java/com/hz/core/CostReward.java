/*
 * Holds the spend-reward listing. The outer instance keeps three running totals, start and end
 * strings, a Vector of tier instances and a byte array of types. getCostRewardLists fetches the
 * listing and either refreshes an open reward UI or creates one. doGetReward claims a tier after
 * confirmation and safe-lock checks, and for currency rewards it adds the amount to the local
 * player's money fields.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class CostReward {

	public static final byte COSTREWARD_STATUS_0 = 0;
	public static final byte COSTREWARD_STATUS_1 = 1;
	public static final byte COSTREWARD_STATUS_2 = 2;

	public static boolean isCostRewardOPen;
	public Vector vCostReward;

	public int id;

	public byte needmoneytype;
	/** 需求金额 */
	public int needmoney;
	/** 奖励类型 */
	public int rewardtype;
	/** 数量 */
	public int count;

	public int rewardtypeid;

	public String starttime;

	public String endtime;

	public int totalmoney1;

	public int totalmoney2;

	public int totalmoney3;

	public byte status;

	public byte[] typearray;

	public Item rewarItem;

	/**
	 * Does nothing unless isCostRewardOPen is set. A negative result closes any open reward UI
	 * before the server message is shown.
	 */
	public static void getCostRewardLists() {
		if (!isCostRewardOPen) {
			return;
		}
		final UIHandler ui = UIHandler.getUIByType(UIHandler.TYPE_COST_REWARD);
		Message msg = new Message(11150);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (null == msg) {
				return;
			}
			final byte result = msg.getByte();
			if (result >= 0) {
				final CostReward cr = new CostReward();

				cr.vCostReward = new Vector();
				cr.totalmoney1 = msg.getInt();
				cr.totalmoney2 = msg.getInt();
				cr.totalmoney3 = msg.getInt();
				cr.starttime = msg.getString();
				cr.endtime = msg.getString();
				final byte allsize = msg.getByte();

				// Each tier is read as: id int, need-type byte, need-money int, reward-type int,
				// the item attributes only when the reward type is positive, then count int,
				// group-id int and status byte. This order must match the reply exactly.
				for (int i = 0; i < allsize; i++) {
					final CostReward re = new CostReward();
					final int id = msg.getInt();
					final byte needtype = msg.getByte();
					final int needmoney = msg.getInt();
					final int rewardtype = msg.getInt();
					if (rewardtype > 0) {
						try {
							re.rewarItem = new Item();
							Item.fromBytesAtts2(re.rewarItem, msg);
							re.rewarItem.durability = re.rewarItem.durMax;
						} catch (final Exception e) {
						}
					}
					final int count = msg.getInt();
					final int rewardtypeid = msg.getInt();
					final byte status = msg.getByte();
					// The item quantity comes from count, which is read after the item, so it is
					// set here once count is known.
					if (rewardtype > 0 && null != re.rewarItem) {
						re.rewarItem.quantity = (short) count;
					}
					re.id = id;
					re.needmoneytype = needtype;
					re.needmoney = needmoney;
					re.rewardtype = rewardtype;
					re.count = count;
					re.rewardtypeid = rewardtypeid;
					re.status = status;
					cr.vCostReward.addElement(re);
				}

				// These bytes are what getFromTypeArrayIsCanGet matches against.
				final byte typesize = msg.getByte();
				cr.typearray = new byte[typesize];
				for (int i = 0; i < typesize; i++) {
					cr.typearray[i] = msg.getByte();

				}
				// An already open reward UI is refreshed in place; a new one is created only when
				// none is open.
				if (null != ui) {
					final UIObject uio = ui.getUIObject();
					if (null != uio) {
						uio.setCostReward(cr);
						UIHandler.updateDataToCostReward(ui);
					}
				} else {
					UIHandler.createCostRewardUI(cr);
				}

			} else {
				if (null != ui) {
					ui.close();
				}
				UIHandler.alertMessage(msg.getString());
			}
		}
	}

	/**
	 * Tiers sharing cr.rewardtypeid are counted, and their 1-based positions are joined with "、";
	 * tiers 2 and 5, for example, give "2、5". With two or more matches the player must confirm,
	 * and any answer other than EVENT_OK cancels. A player and a passed safe-lock check are also
	 * required before the request is sent.
	 */
	public boolean doGetReward(CostReward cr) {
		boolean isInType = true;
		String info = "";
		int count = 0;
		for (int i = 0; i < vCostReward.size(); i++) {
			final CostReward crItem = (CostReward) vCostReward.elementAt(i);
			if (null != crItem) {
				if (cr.rewardtypeid == crItem.rewardtypeid) {
					count++;
					if (Tool.isNullText(info)) {
						info = "" + (i + 1);
					} else {
						info = info + "、" + (i + 1);
					}
				}
			}
		}
		if (count >= 2) {
			isInType = UIHandler.EVENT_OK == UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities
					.manageString("Th\u01B0\u1EDFng m\u00E3 code %U kh\u00F4ng th\u1EC3 nh\u1EADn c\u00F9ng l\u00FAc trong H\u0110, ch\u1EC9 \u0111\u01B0\u1EE3c nh\u1EADn 1, nh\u1EADn th\u01B0\u1EDFng?", info),
					3);
		}
		if (!isInType) {
			return false;
		}

		final Player p = GameWorld.myPlayer;
		if (null == p) {
			return false;
		}
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}

		final Message msg = new Message(11151);
		msg.putInt(cr.id);

		if (MsgHandler.waitForRequest(msg)) {
			final Message rMsg = MsgHandler.getReceiveMsg();
			if (null == rMsg) {
				return false;
			}
			final byte result = rMsg.getByte();
			if (result < 0) {
				UIHandler.alertMessage(rMsg.getString());
				return false;
			} else {
				// A positive type means an item reward, which is processed into the bag. Types -1,
				// -2 and -3 add the amount to money1, money2 and money3. Any other non-positive
				// type still reads the amount but adds nothing, and the method still returns true.
				int type = rMsg.getInt();
				String strinfo = "";
				if (type > 0) {
					strinfo = strinfo + MsgHandler.processAddItemMsg(rMsg, PlayerBag.TYPE_BAG_POS);
				} else {
					int addmoney = rMsg.getInt();
					if (-1 == type) {
						strinfo = strinfo + "KNB" + addmoney;
						p.money1 += addmoney;
					} else if (-2 == type) {
						strinfo = strinfo + "L\u00e1" + addmoney;
						p.money2 += addmoney;

					} else if (-3 == type) {
						strinfo = strinfo + "B\u1ea1c" + addmoney;
						p.money3 += addmoney;
					}
				}
				UIHandler.alertMessage(Utilities.manageString("Nh\u1EADn \u0111\u01B0\u1EE3c: \n%U", strinfo));
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for a missing or empty list or an index outside it.
	 */
	public CostReward getVCostRewardByIndex(int i) {
		if (null == vCostReward || vCostReward.size() < 1 || Tool.isArrayIndexOutOfBounds(i, vCostReward)) {
			return null;
		}
		return (CostReward) vCostReward.elementAt(i);
	}

	/**
	 * True only when type appears in typearray; a null or empty array gives false.
	 */
	public boolean getFromTypeArrayIsCanGet(byte type) {

		if (null == typearray || typearray.length <= 0) {
			return false;
		}

		for (int i = 0; i < typearray.length; i++) {
			if (typearray[i] == type) {
				return true;
			}
		}
		return false;
	}

}
