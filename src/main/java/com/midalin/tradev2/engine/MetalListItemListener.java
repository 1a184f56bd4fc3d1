package com.midalin.tradev2.engine;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.cache.ChartDataCache2;
import com.midalin.tradev2.control.chart.config.ChartSettings;

/**
 * Set on the quote list by MetalListPage.createView; keeps a reference to that page.
 */
class MetalListItemListener implements AdapterView.OnItemClickListener {
	final MetalListPage owner;

	MetalListItemListener(MetalListPage page) {
		this.owner = page;
	}

	/**
	 * Opens the tapped commodity's chart and loads its time-share, as finishInit does for the
	 * current one.
	 */
	public void onItemClick(AdapterView arg0, View view, int position, long id) {
		ChartSettings.selectedIndex = position;
		owner.navigate(0, true);
		ChartDataCache2.getInstance().requestHistory(ChartSettings.currentSymbol);
	}

}
