package com.midalin.tradev2.ui.capital2;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Stores the clicked row's index for createDetailView, then navigates to its detail view (target 202).
 */
class FlowItemClickListener implements AdapterView.OnItemClickListener {

	final CapitalFlowPage page;

	FlowItemClickListener(CapitalFlowPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// the list has a header view at position 0
		page.selectedIndex = position - 1;
		MoreNavigator.getInstance().navigate(202, true);
	}

}
