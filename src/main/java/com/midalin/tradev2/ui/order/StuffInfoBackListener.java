/*
 * Back button of the commodity list; it calls MoreNavigator.navigate(0, false) and does not read
 * its owner.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

class StuffInfoBackListener
implements View.OnClickListener {

	final StuffInfoView owner;
	StuffInfoBackListener(StuffInfoView owner) {
		this.owner = owner;
	}

	public void onClick(View v){
		MoreNavigator.getInstance().navigate(0, false);
	}

}
