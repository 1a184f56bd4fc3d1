/*
 * Back button of the commodity detail screen; like StuffInfoBackListener, it calls
 * MoreNavigator.navigate(0, false) and leaves its owner unused.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

class StuffInfoListBackListener
implements View.OnClickListener
{
	final StuffInfoView owner;

	StuffInfoListBackListener(StuffInfoView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		MoreNavigator.getInstance().navigate(0, false);
	}
}
