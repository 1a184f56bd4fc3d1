/*
 * Back-button handler for the screen built by createDetailView; it navigates to screen 4 and never
 * uses its owner.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class CloseDetailListener implements View.OnClickListener
{
	final OrderDetailView owner;

	CloseDetailListener(OrderDetailView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		ViewNavigator.getInstance().navigateTo(4, false);
	}
}
