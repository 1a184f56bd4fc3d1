/*
 * Click handler for the detail view's back button; whatever view was clicked, it asks
 * ViewNavigator to navigate to 51 with a false flag.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class DetailBackListener implements View.OnClickListener {
	final QueryPage page;

	DetailBackListener(QueryPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		ViewNavigator navigator = ViewNavigator.getInstance();
		ViewNavigator.getInstance();
		navigator.navigateTo(51, false);
	}
}
