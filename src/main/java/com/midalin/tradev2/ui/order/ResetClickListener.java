/*
 * Handles a click by calling MoreNavigator.getInstance().navigate(0, false), without reading the
 * clicked view or the held form.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

class ResetClickListener implements View.OnClickListener {
	final WarningMessageView form;

	ResetClickListener(WarningMessageView form) {
		this.form = form;
	}

	public void onClick(View v) {

		MoreNavigator.getInstance().navigate(0, false);
	}
}
