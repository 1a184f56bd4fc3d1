/*
 * Handles a click by calling MoreNavigator.getInstance().navigate(81, true), without reading the
 * clicked view or the held form.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

class SubmitClickListener implements View.OnClickListener {
	final WarningMessageView form;

	SubmitClickListener(WarningMessageView form) {
		this.form = form;
	}

	public void onClick(View v) {
			MoreNavigator.getInstance().navigate(81, true);

	}
}
