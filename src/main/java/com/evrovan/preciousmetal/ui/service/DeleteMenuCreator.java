/*
 * Builds the swipe menu for each alarm row as one item with a red background, white size-18 title
 * and fixed label. The item is sized and coloured through the host fragment's context and
 * resources.
 */
package com.evrovan.preciousmetal.ui.service;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.swipemenulistview.SwipeMenu;
import com.evrovan.preciousmetal.customview.swipemenulistview.SwipeMenuCreator;
import com.evrovan.preciousmetal.customview.swipemenulistview.SwipeMenuItem;
import com.evrovan.preciousmetal.util.DensityUtil;

class DeleteMenuCreator implements SwipeMenuCreator {
	final PriceAlarmFragment host;

	DeleteMenuCreator(PriceAlarmFragment fragment){
		host = fragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				host.context.getApplicationContext());
		// dip2px converts 90dp to pixels for the current screen density.
		deleteItem.setWidth(DensityUtil.dip2px(host.context, 90f));
		deleteItem.setTitle("删除");
		deleteItem.setBackground(R.color.red);
		deleteItem.setTitleColor(host.getResources().getColor(R.color.white));
		deleteItem.setTitleSize(18);
		menu.addMenuItem(deleteItem);
	}
}
