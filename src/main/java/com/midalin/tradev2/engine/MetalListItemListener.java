package com.midalin.tradev2.engine;

import android.view.View;
import android.widget.AdapterView;

/**
 * Set on the quote list by MetalListPage.createView; keeps a reference to that page.
 */
class MetalListItemListener implements AdapterView.OnItemClickListener {
	final MetalListPage owner;

	MetalListItemListener(MetalListPage page) {
		this.owner = page;
	}

	public void onItemClick(AdapterView arg0, View view, int position, long id) {
		
	}

}
