/*
 * Back button handler for MorePage; it pops one level of MoreNavigator, and the 0 passed is unused
 * when popping.
 */
package com.midalin.tradev2.notice;

import android.view.View;

class MorePageBackListener implements View.OnClickListener {
	final MorePage owner;

	MorePageBackListener(MorePage page) {
		this.owner = page;
	}

	public void onClick(View arg0) {
		MoreNavigator.getInstance().navigate(0, false);
	}

}
