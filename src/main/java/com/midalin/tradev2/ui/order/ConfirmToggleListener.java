/*
 * Click handler that flips TotalDropPage's confirmation flag and sets the confirm checkbox to the
 * new value, so the two stay in step.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

class ConfirmToggleListener implements View.OnClickListener {
	final TotalDropPage page;

	ConfirmToggleListener(TotalDropPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.isConfirmed == true) {
			page.isConfirmed = false;
			page.confirmCheckBox.setChecked(false);
		} else {
			page.isConfirmed = true;
			page.confirmCheckBox.setChecked(true);
		}
	}
}
