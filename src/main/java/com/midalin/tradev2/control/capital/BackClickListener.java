/*
 * Handles the capital menu's back button by calling the shared MoreNavigator with screen 0 and
 * false.
 */
package com.midalin.tradev2.control.capital;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

class BackClickListener implements View.OnClickListener {
	final CapitalMenu menu;
	
	BackClickListener(CapitalMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
