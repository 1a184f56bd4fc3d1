/*
 * Issues finance data requests through RoomApi; FinanceLoadCallback reads and sets this object's
 * view and loaded flag.
 */
package com.evrovan.preciousmetal.ui.service;

import com.evrovan.preciousmetal.common.api.RoomApi;

public class FinanceLoaderImpl implements FinanceLoader {
	FinanceView view;
	/**
	 * Becomes true after the first successful response.
	 */
	boolean loaded;

	public FinanceLoaderImpl(FinanceView view) {
		this.view = view;
	}

	@Override
	public void loadData(String date, String cycle) {
		if (!loaded) {
			view.showLoading();
		}
		RoomApi.getFinanceData(date, cycle, new FinanceLoadCallback(this));
	}
}
