package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Back button of the first fund password page (cancel); returns through MoreNavigator to entry 0.
 */
class SetPasswordCancelListener implements View.OnClickListener {
	SetPasswordCancelListener(FirstSetCapitalPasswordPage page) {
		this.page = page;
	}

	final FirstSetCapitalPasswordPage page;

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
