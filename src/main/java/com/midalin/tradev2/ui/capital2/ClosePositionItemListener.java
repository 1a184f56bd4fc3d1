package com.midalin.tradev2.ui.capital2;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Stores the clicked row's index for the closed trade detail view (MoreNavigator 208).
 */
class ClosePositionItemListener implements AdapterView.OnItemClickListener {

	final ClosePositionPanel page;

	ClosePositionItemListener(ClosePositionPanel page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// the list has a header view at position 0
		page.selectedIndex = position - 1;
		MoreNavigator.getInstance().navigate(208, true);
	}
}
