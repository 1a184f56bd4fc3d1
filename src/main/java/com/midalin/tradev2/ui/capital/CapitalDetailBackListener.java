package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Back button of the transfer record detail; returns through MoreNavigator to entry 0.
 */
class CapitalDetailBackListener implements View.OnClickListener {
	CapitalDetailBackListener(CapitalQueryPage page) {
		this.page = page;
	}

	final CapitalQueryPage page;

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
