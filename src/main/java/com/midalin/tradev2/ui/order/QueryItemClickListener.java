/*
 * Item click handler for the order list: it stores the tapped row on QueryPage, where
 * loadDetailData reads it, then navigates to 51 with a true flag.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.navigation.ViewNavigator;

class QueryItemClickListener implements AdapterView.OnItemClickListener {
	final QueryPage page;

	QueryItemClickListener(QueryPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {

		//点击第几行数据
		page.clickedPosition = position;
		ViewNavigator.getInstance().navigateTo(51,
				true);
	}
}
