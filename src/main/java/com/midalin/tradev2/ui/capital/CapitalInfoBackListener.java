package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Back button of the market capital page; returns through MoreNavigator to entry 0.
 */
class CapitalInfoBackListener implements View.OnClickListener {
	CapitalInfoBackListener(CapitalInfoPage page) {
		this.page = page;
	}

	final CapitalInfoPage page;

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
