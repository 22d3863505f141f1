/*
 * Drives the menus and server requests for a lock code on the account: setting, changing,
 * removing, resetting and verifying it. Login setting 2 records that a code exists and setting 4
 * that it still has to be verified; each request updates them only when the reply's first byte is
 * non-negative, otherwise showing the reply's text. Each flow blocks on a GameForm for input and
 * then on MsgHandler.waitForRequest for the reply.
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

// File: com/hz/main/SafeLock.java
public class SafeLock {

	/**
	 * One question and answer entry; vSafeLock holds entries of this same type for the question
	 * menu.
	 */
	public String strquestion;
	public String stranswer;
	public byte resettype;
	
	public Vector vSafeLock;
	public byte selectindex;
	public int focusindex;
	
	public static final int EVENT_SAFELOCK_CHOICE_SET = 1;
	public static final int EVENT_SAFELOCK_CHOICE_ALTER = 2;
	public static final int EVENT_SAFELOCK_CHOICE_REMOVE = 3;
	public static final int EVENT_SAFELOCK_CHOICE_RESET = 4;
	
	public static boolean isSafeLockSet() {
		return GameWorld.isLoginSetting(2);
	}

	public static void doCreateQQSafeLockQuestionMenu(SafeLock sl, UIHandler uiHandler) {
		if (null == sl) {
			return;
		}
		final Vector menuList = new Vector();
		final Vector actionList = new Vector();
		// Fewer than two entries shows no menu.
		if (null == sl.vSafeLock || sl.vSafeLock.size() < 2) {
			return;
		}
		for (int i = 0; i < sl.vSafeLock.size(); ++i) {
			final SafeLock safeLockdata = (SafeLock) sl.vSafeLock.elementAt(i);
			if (null == safeLockdata) {
				continue;
			}
			// The action is the vector index, so skipped null entries keep later actions pointing
			// at the right element.
			actionList.addElement(new Integer(i));
			menuList.addElement(safeLockdata.strquestion);
		}
		Tool.addChoiceMenu(menuList, GameText.getText(4), actionList, -1);
		UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList),
				actionList, -1, UIAction.getUIActionInstance(),
				(short) UIAction.MENU_SAFE_LOCK_QUESTION, uiHandler);
	}
	
	public static void createSafeLockChooiceMenu() {
		
		final Vector menuList = new Vector();
		final Vector actionList = new Vector();
		final Vector tipList = new Vector();
		
		Tool.addChoiceMenu(menuList, GameText.getText(4), actionList, -1);
		// Setting 2 picks the menu: change, remove and reset when a code exists, otherwise only
		// set.
		if (isSafeLockSet()) {
			Tool.addChoiceMenu(menuList, GameText.getText(162), actionList,
					EVENT_SAFELOCK_CHOICE_ALTER, tipList, -1);
			Tool.addChoiceMenu(menuList, GameText.getText(163), actionList,
					EVENT_SAFELOCK_CHOICE_REMOVE, tipList, -1);
			Tool.addChoiceMenu(menuList, GameText.getText(164), actionList,
					EVENT_SAFELOCK_CHOICE_RESET, tipList, -1);
		} else {
			Tool.addChoiceMenu(menuList, GameText.getText(161), actionList,
					EVENT_SAFELOCK_CHOICE_SET, tipList, -1);
		}
		
		UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList),
				actionList, -1, UIAction.getUIActionInstance(),
				(short) UIAction.MENU_SAFE_LOCK, null);
	}
	
	public static void handlerLockMenuAction(int safeLockMenuEventID) {
		
		// Other ids, such as the -1 entry, match no case and do nothing.
		switch (safeLockMenuEventID) {
		case EVENT_SAFELOCK_CHOICE_SET:
			doSafeLockSetting();
			break;
		case EVENT_SAFELOCK_CHOICE_ALTER:
			doSafeLockModify();
			break;
		case EVENT_SAFELOCK_CHOICE_REMOVE:
			doSafeLockRemove();
			break;
		case EVENT_SAFELOCK_CHOICE_RESET:
			doSafeLockReset();
			break;
		}
	}
	
	public static void doSafeLockSetting() {
		
		final GameForm form = GameForm.createSafeLockSetForm();
		final Message result = GameForm.waitForGameForm(form);
		if (null == result) {
			return;
		}
		final String pwd = result.getString();
		Message msg = new Message(11043);
		msg.putString(pwd);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		byte status = msg.getByte();
		if (status < 0) {
			UIHandler.alertMessage(msg.getString());
			return;
		}
		// Raising setting 4 as well makes the next doSafeLockVerify ask for the new code.
		GameWorld.setLoginSetting(true, 2);
		GameWorld.setLoginSetting(true, 4);
		UIHandler.alertMessage(Utilities.manageString("Hãy nhớ mã an toàn: %U", pwd));
	}
	
	public static void doSafeLockModify() {

		final GameForm form = GameForm.createSafeLockModifForm();
		final Message result = GameForm.waitForGameForm(form);
		if (null == result) {
			return;
		}
		// The old code is read before the new one and sent in that order.
		final String oldpwd = result.getString();
		final String pwd = result.getString();
		
		final Message msg = new Message(11044);
		msg.putString(oldpwd);
		msg.putString(pwd);
		// As in setting, a negative status shows the server's error text and changes nothing.
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		final Message reply = MsgHandler.getReceiveMsg();
		if (reply.getByte() < 0) {
			UIHandler.alertMessage(reply.getString());
			return;
		}
		// Only setting 4 is raised; setting 2 is already true for this menu entry to appear.
		GameWorld.setLoginSetting(true, 4);
		UIHandler.alertMessage(Utilities.manageString("Hãy nhớ mã an toàn: %U", pwd));
	}
	
	public static void doSafeLockRemove() {

		final GameForm form = GameForm.createSafeLockRemoveForm();
		final Message result = GameForm.waitForGameForm(form);
		if (null == result) {
			return;
		}
		final String pwd = result.getString();
		
		final Message msg = new Message(11045);
		msg.putString(pwd);
		
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		final Message reply = MsgHandler.getReceiveMsg();
		if (reply.getByte() < 0) {
			UIHandler.alertMessage(reply.getString());
			return;
		}
		// Both flags are cleared, so verification no longer prompts and the menu offers set again.
		GameWorld.setLoginSetting(false, 4);
		GameWorld.setLoginSetting(false, 2);
		UIHandler.alertMessage("Hủy khóa an toàn thành công!");
	}
	
	public static void doSafeLockReset() {

		// Reset sends no fields and leaves both flags untouched; the reply's text is shown as it
		// comes.
		Message msg = new Message(11047);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		UIHandler.alertMessage(msg.getString());
	}
	
	/**
	 * Returns true at once unless a code is set and still unverified. Any open form is closed
	 * first so the verify form takes its place. Success clears setting 4, so later calls return
	 * true without prompting.
	 */
	public static boolean doSafeLockVerify() {
		if (isSafeLockSet() && GameWorld.isLoginSetting(4)) {
			if (null != GameForm.currentForm) {
				GameForm.currentForm.backToGame();
			}
			final GameForm form = GameForm.createSafeLockVerifyForm();
			final Message result = GameForm.waitForGameForm(form);
			if (null == result) {
				return false;
			}
			final String pwd = result.getString();
			final Message msg = new Message(10009);
			msg.putString(pwd);
			
			// Cancel, a failed request or a negative status returns false with setting 4 still
			// set, so the next call prompts again.
			if (!MsgHandler.waitForRequest(msg)) {
				return false;
			}
			final Message reply = MsgHandler.getReceiveMsg();
			if (reply.getByte() < 0) {
				UIHandler.alertMessage(reply.getString());
				return false;
			}
			GameWorld.setLoginSetting(false, 4);
		}
		return true;
	}
	
	/**
	 * True when the item has any positive amount among POWER_HP, POWER_MP and powers 52 and 51;
	 * null gives false.
	 */
	public static boolean isAbleToAddHPMP(Item item) {
		boolean canAdd = false;
		if (null != item) {
			int hp, mp, hpRand, mpRand;
			hp = item.getPower1AndPower2(Item.POWER_HP);
			mp = item.getPower1AndPower2(Item.POWER_MP);
			hpRand = item.getPower1AndPower2(52);
			mpRand = item.getPower1AndPower2(51);
			if (hp > 0 
				|| mp > 0
				|| hpRand > 0
				|| mpRand > 0) {
				canAdd = true;
			}
		}
		return canAdd;
	}
	
}
