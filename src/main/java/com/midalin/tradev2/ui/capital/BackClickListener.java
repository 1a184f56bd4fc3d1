package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Back button of the fund password change page; returns through MoreNavigator to entry 0.
 */
class BackClickListener implements View.OnClickListener {
	BackClickListener(UpdatePasswordPage page) {
		this.page = page;
	}

	final UpdatePasswordPage page;

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
