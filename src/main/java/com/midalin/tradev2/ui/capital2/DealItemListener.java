package com.midalin.tradev2.ui.capital2;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Stores the clicked row's index for the deal detail view (MoreNavigator 203).
 */
class DealItemListener implements AdapterView.OnItemClickListener {

	final DealDetailPage page;

	DealItemListener(DealDetailPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// the list has a header view at position 0
		page.selectedIndex = position - 1;
		MoreNavigator.getInstance().navigate(203, true);
	}
}
