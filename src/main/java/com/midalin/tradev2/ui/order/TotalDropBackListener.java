/*
 * Click handler for the order form's back button; it asks ViewNavigator to navigate to 41 with a
 * false flag.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class TotalDropBackListener implements View.OnClickListener {
	final TotalDropPage page;

	TotalDropBackListener(TotalDropPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		ViewNavigator.getInstance().navigateTo(41, false);
	}
}
