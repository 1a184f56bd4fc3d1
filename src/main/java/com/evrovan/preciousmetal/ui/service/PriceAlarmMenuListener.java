package com.evrovan.preciousmetal.ui.service;

import com.evrovan.preciousmetal.customview.swipemenulistview.SwipeMenu;
import com.evrovan.preciousmetal.customview.swipemenulistview.SwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Handles taps on a price alarm row's swipe menu: menu index 0 asks the fragment's alarm presenter
 * to delete that row, passing its position and its URL-encoded K key.
 */
class PriceAlarmMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
	final PriceAlarmFragment host;

	PriceAlarmMenuListener(PriceAlarmFragment host){
		this.host = host;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
			// Only index 0 is handled; any other index does nothing.
			case 0:
				try {
					host.alarmPresenter.deleteItem(
							"PriceAlarmActivity", position,
							URLEncoder.encode(host.alarmList.get(position).K,
									"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
		}
		return false;
	}
}
