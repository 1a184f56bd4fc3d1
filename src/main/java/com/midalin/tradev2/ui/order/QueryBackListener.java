/*
 * Click handler for the order list's back button; it asks ViewNavigator to navigate to 0 with a
 * false flag.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class QueryBackListener implements View.OnClickListener {
	final QueryPage page;

	QueryBackListener(QueryPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		ViewNavigator.getInstance().navigateTo(0, false);
	}
}
