package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Back button of the deposit and withdrawal page; returns through MoreNavigator to entry 0.
 */
class CapitalOperationBackListener implements View.OnClickListener {
	CapitalOperationBackListener(CapitalOperationPage page) {
		this.page = page;
	}

	final CapitalOperationPage page;

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
