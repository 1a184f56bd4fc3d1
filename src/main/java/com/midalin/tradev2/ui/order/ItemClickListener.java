/*
 * Row-click handler for the position list: it stores the tapped row index, which
 * updateDetailValues uses to pick the group from detailValues, then navigates to screen 41.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.navigation.ViewNavigator;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final OrderDetailView owner;

	ItemClickListener(OrderDetailView owner)
	{
		this.owner = owner;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		owner.selectedIndex = position;
		ViewNavigator.getInstance().navigateTo(41, true);
	}
}
