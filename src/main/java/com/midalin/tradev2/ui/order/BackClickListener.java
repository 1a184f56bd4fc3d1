/*
 * Click handler for the position list's back button; it navigates to screen 0 with false as second
 * argument.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class BackClickListener implements View.OnClickListener
{
	final OrderDetailView owner;

	BackClickListener(OrderDetailView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		ViewNavigator.getInstance().navigateTo(0, false);
	}
}
