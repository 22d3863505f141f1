package com.hz.ui;

import com.hz.core.ChargeActivity;
import com.hz.core.CostReward;

public class UIObject {
	public Object object;
	public void doResetPageData() {}
	public void setCostReward(CostReward p0) {}
	public void setPageDisplayNum(int p0) {}
}
