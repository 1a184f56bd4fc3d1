package com.midalin.tradev2.ui;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Back button of the password page; returns through MoreNavigator to entry 0.
 */
class PasswordBackListener implements View.OnClickListener {
	final PasswordUpdatePage page;

	PasswordBackListener(PasswordUpdatePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
