package com.hz.ui;

import com.hz.core.ChargeActivity;
import com.hz.core.CostReward;

import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import java.util.Vector;

public class UIHandler {
	public static UIHandler alertMessage(String p0) { return null; }
	public static void createChargeActivityUI(ChargeActivity p0) {}
	public static void createChoiceMenu(String[] p0, Vector p1, int p2, UIListener p3, short p4, UIHandler p5) {}
	public static void createCostRewardUI(CostReward p0) {}
	public static UIHandler getUIByType(int p0) { return null; }
	public static void updateDataToCostReward(UIHandler p0) {}
	public static void updateDataToPlayerMoney(UIHandler p0, Player p1) {}
	public static void updateDataToShopItemUI(UIHandler p0) {}
	public static void updateDatatoChargeActivityUI(UIHandler p0) {}
	public static void updateItemToGIcon(Item p0, GIcon p1, boolean p2) {}
	public static int waitForTwiceSureUI(String p0, String p1, int p2) { return 0; }
	public void close() {}
	public GWidget getActionGWidget() { return null; }
	public GContainer getFrameContainer() { return null; }
	public GWidget getGWidgetByEventType(int p0) { return null; }
	public GWindow getGWindowByEventType(int p0) { return null; }
	public UIListener getListener() { return null; }
	public UIObject getUIObject() { return null; }
	public boolean isStatusFlag(int p0) { return false; }
	public void setListener(UIListener p0) {}
}
