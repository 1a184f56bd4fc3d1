package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Back button of the transfer record page; returns through MoreNavigator to entry 0.
 */
class CapitalQueryBackListener implements View.OnClickListener {
	CapitalQueryBackListener(CapitalQueryPage page) {
		this.page = page;
	}

	final CapitalQueryPage page;

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
