package com.midalin.tradev2.ui.capital2;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Stores the clicked row's index for the hold position detail view (MoreNavigator 206).
 */
class HoldPositionItemListener implements AdapterView.OnItemClickListener {

	final HoldPositionPanel page;

	HoldPositionItemListener(HoldPositionPanel page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// the list has a header view at position 0
		page.selectedIndex = position - 1;
		MoreNavigator.getInstance().navigate(206, true);
	}
}
