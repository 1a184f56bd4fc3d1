/*
 * Back handler for the balance query page; every click calls MoreNavigator.navigate(0, false) and
 * does not use the stored page.
 */
package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

class RemainBackListener implements View.OnClickListener{
	RemainBackListener(RemainderQueryPage page) {
		this.page = page;
	}
	final RemainderQueryPage page;

	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
