/*
 * Click handler for the deal query page's back button; it asks the shared ViewNavigator for view
 * 0, passing false.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class BackClickListener2 implements View.OnClickListener {
	final DealQueryPage owner;

	BackClickListener2(DealQueryPage dealquerypage) {
		super();
		owner = dealquerypage;
	}

	// back button
	@Override
	public void onClick(View v) {
		ViewNavigator.getInstance().navigateTo(0, false);
	}

}
