package com.hz.ui;

import com.hz.core.ChargeActivity;
import com.hz.core.CostReward;

/**
 * The data a window shows; object is the model behind it.
 */
public class UIObject {
	public Object object;

	public UIObject() {
	}

	public UIObject(Object object) {
		this.object = object;
	}

	/** A paged list (the shop): rows a page shows (0: as many as the list holds), the page shown. */
	public int pageDisplayNum;
	public int pageIndex;

	/** Back to the first page. */
	public void doResetPageData() {
		pageIndex = 0;
	}

	/** The cost-reward window shows cr. */
	public void setCostReward(CostReward cr) {
		object = cr;
	}

	public void setPageDisplayNum(int num) {
		pageDisplayNum = num;
	}
}
