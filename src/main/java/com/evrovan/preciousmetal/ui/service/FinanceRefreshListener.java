package com.evrovan.preciousmetal.ui.service;

import android.support.v4.widget.SwipeRefreshLayout;

class FinanceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final FinanceCalenActivity activity;

	FinanceRefreshListener(FinanceCalenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Reloads through financeLoader with a fixed yyyyMMdd key as the second argument.
		activity.financeLoader.loadData("FinanceCalenActivity", "20150808");
	}
}
