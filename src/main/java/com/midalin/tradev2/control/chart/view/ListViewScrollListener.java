/*
 * Disables the shared touch listener while the list reports scroll state 1, a touch-driven scroll,
 * and enables it for every other state; scroll positions are ignored.
 */
package com.midalin.tradev2.control.chart.view;

import android.widget.AbsListView;

class ListViewScrollListener implements AbsListView.OnScrollListener {

	final SlideChangeListViewTouchListener touchListener;

	ListViewScrollListener(SlideChangeListViewTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int i) {
		touchListener.setEnabled(i != 1);
	}

	@Override
	public void onScroll(AbsListView view, int i, int j, int k) {

	}
}
