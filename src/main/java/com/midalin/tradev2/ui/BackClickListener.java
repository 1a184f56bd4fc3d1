package com.midalin.tradev2.ui;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Back button of the settings page; returns through MoreNavigator to entry 0.
 */
class BackClickListener implements View.OnClickListener {
	final SettingsView page;

	BackClickListener(SettingsView page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
