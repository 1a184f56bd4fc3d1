package com.evrovan.preciousmetal.ui.service;

import com.evrovan.preciousmetal.model.FinanceCalendar;

/**
 * Callbacks the finance loader uses to report loading, data, errors and completion to the screen.
 */
public interface FinanceView {
	void showData(FinanceCalendar data);
	void showLoading();
	void hideLoading();
	void showError();
	void onLoadFinished();
}
