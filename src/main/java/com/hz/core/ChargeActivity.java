/*
 * Holds one charge-activity listing. The outer instance keeps the totals, the description and a
 * Vector of tier instances, and each tier carries a demand, a reward item and a claim status.
 * doGetChargeActivityLists requests the listing, parses the reply into that structure and opens
 * the UI. doGetChargeActivityItem claims one tier by index and, on success, marks it as taken and
 * refreshes the UI.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class ChargeActivity {
	public static final byte STATUS_CANNOT_GET = 0x00;
	public static final byte STATUS_CAN_GET = 0x01;
	public static final byte STATUS_HAS_GET = 0x02;
	public static boolean isChargeActivityOpen = false;
	public Vector vChargeActivityLists;

	public int chargeTotal;

	public int maxChargeTotal;

	public int demand;

	public Item item;

	public byte status;

	public String desc;

	/**
	 * Must be called on the outer instance, because the claimed tier is looked up in its
	 * vChargeActivityLists. A negative result byte shows the server's message. Otherwise the reply
	 * is processed as items added to the bag, and its summary is shown.
	 */
	public void doGetChargeActivityItem(final UIHandler uiHandler, final int itemid, byte index) {
		if (null == uiHandler) {
			return;
		}

		Message msg = new Message(11121);
		msg.putInt(itemid);
		msg.putByte(index);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (null == msg) {
				return;
			}

			final byte result = msg.getByte();

			if (result < 0) {
				UIHandler.alertMessage(msg.getString());
			} else {
				UIHandler.alertMessage(MsgHandler.processAddItemMsg(msg, PlayerBag.TYPE_BAG_POS));
				final ChargeActivity ca = getChargeActivity(index);
				if (ca != null) {
					ca.status = STATUS_HAS_GET;
					this.vChargeActivityLists.setElementAt(ca, index);
				}
				final UIObject uio = uiHandler.getUIObject();
				if (uio != null) {
					uio.object = this;
					UIHandler.updateDatatoChargeActivityUI(uiHandler);
				}
			}
		}
	}

	/**
	 * Returns null for a missing or empty list or an index outside it.
	 */
	public ChargeActivity getChargeActivity(int index) {
		if (vChargeActivityLists == null || vChargeActivityLists.size() < 1
				|| Tool.isArrayIndexOutOfBounds(index, vChargeActivityLists)) {
			return null;
		}
		return (ChargeActivity) this.vChargeActivityLists.elementAt(index);
	}

	/**
	 * Any status other than the three constants yields an empty string.
	 */
	public String getStatusText() {
		String statusText = "";
		switch (status) {
		case STATUS_CANNOT_GET:
			statusText = "Ch\u01B0a nh\u1EADn";
			break;
		case STATUS_CAN_GET:
			statusText = "Nh\u1EADn";
			break;
		case STATUS_HAS_GET:
			statusText = "\u0110\u00E3 nh\u1EADn";
			break;
		}
		return statusText;
	}

	/**
	 * The reply is read in order: result byte, then two ints for the totals and a count byte. Each
	 * tier then gives a demand int, the item attributes, a quantity int narrowed to short and a
	 * status byte, and the description string follows the tiers. The tier durability is set to its
	 * maximum.
	 */
	public static void doGetChargeActivityLists() {
		Message msg = new Message(11120);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (null == msg) {
				return;
			}

			final byte result = msg.getByte();
			if (result >= 0) {
				final ChargeActivity ca = new ChargeActivity();
				ca.chargeTotal = msg.getInt();
				ca.maxChargeTotal = msg.getInt();

				ca.vChargeActivityLists = new Vector();
				final byte size = msg.getByte();
				for (int i = 0; i < size; i++) {
					final ChargeActivity caNew = new ChargeActivity();
					caNew.demand = msg.getInt();
					caNew.item = new Item();
					try {
						Item.fromBytesAtts2(caNew.item, msg);
						caNew.item.quantity = (short) msg.getInt();
						caNew.item.durability = caNew.item.durMax;
					} catch (final Exception e) {
					}

					caNew.status = msg.getByte();
					ca.vChargeActivityLists.addElement(caNew);
				}
				ca.desc = msg.getString();
				UIHandler.createChargeActivityUI(ca);
			} else {
				UIHandler.alertMessage(msg.getString());
			}
		}
	}
}
