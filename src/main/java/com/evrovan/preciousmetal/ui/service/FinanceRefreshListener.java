package com.evrovan.preciousmetal.ui.service;

import android.support.v4.widget.SwipeRefreshLayout;

class FinanceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final FinanceCalenActivity activity;

	FinanceRefreshListener(FinanceCalenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Reloads the day selected in the day strip (yyyyMMdd key as the second argument).
		activity.financeLoader.loadData("FinanceCalenActivity", activity.calenderView.getCurrentDay().dateText);
	}
}
