package com.midalin.tradev2.ui.capital;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * A tapped transfer record opens its detail (MoreNavigator 711).
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
	RecordItemClickListener(CapitalQueryPage page) {
		this.page = page;
	}

	final CapitalQueryPage page;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// the list has a header view at position 0
		page.selectedRow = position - 1;
		MoreNavigator.getInstance().navigate(711, true);
	}
}
