/*
 * Opens the detail of a tapped order.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.navigation.ViewNavigator;

class TradeBillItemClickListener
implements AdapterView.OnItemClickListener {
	final TradeBillView owner;

	TradeBillItemClickListener(TradeBillView owner)	{
		this.owner = owner;
	}

	public void onItemClick(AdapterView parent, View view, int index, long id){
		// Stores the tapped position in the shared static index before navigateTo(501, true),
		// because createDetailView and the cancel flow read it.
		owner.selectedIndex = index;
		ViewNavigator.getInstance().navigateTo(501, true);
	}
}
