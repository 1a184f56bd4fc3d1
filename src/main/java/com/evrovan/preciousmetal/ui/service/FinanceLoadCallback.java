/*
 * Parses the finance calendar response for FinanceLoaderImpl and drives its view. The loader's
 * loaded flag limits the full loading and error states to the time before the first successful
 * load.
 */
package com.evrovan.preciousmetal.ui.service;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.model.FinanceCalendar;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.util.JsonUtil;

class FinanceLoadCallback implements ResponseCallback {
	final FinanceLoaderImpl loader;

	FinanceLoadCallback(FinanceLoaderImpl loader) {
		this.loader = loader;
	}

	@Override
	public void onSuccess(String response) {
		FinanceCalendar data = JsonUtil.fromJson(response, FinanceCalendar.class);
		if (!loader.loaded) {
			loader.view.hideLoading();
		}
		loader.view.showData(data);
		loader.loaded = true;
		loader.view.onLoadFinished();
	}

	@Override
	public void onError(VolleyError error) {
		if (!loader.loaded) {
			loader.view.showError();
		}
		// onLoadFinished is called on the error path as well as on success.
		loader.view.onLoadFinished();
	}
}
