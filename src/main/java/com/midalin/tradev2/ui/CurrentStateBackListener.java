package com.midalin.tradev2.ui;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Back button of the current state page; returns through MoreNavigator to entry 0.
 */
class CurrentStateBackListener implements View.OnClickListener {
	final CurrentStatePage page;

	CurrentStateBackListener(CurrentStatePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
