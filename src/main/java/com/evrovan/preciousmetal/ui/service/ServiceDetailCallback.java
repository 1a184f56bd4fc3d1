package com.evrovan.preciousmetal.ui.service;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.model.MetalQuote;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.util.JsonUtil;

import java.util.List;

/**
 * Parses a quote list for ServicePresenter.loadLatest and shows only the first entry; an empty
 * list and a network error both end in onEmpty.
 */
class ServiceDetailCallback implements ResponseCallback {
	private final ServicePresenter presenter;

	ServiceDetailCallback(ServicePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(String response) {
		// The TypeToken subclass keeps the generic List<MetalQuote> type available to Gson at
		// runtime.
		List<MetalQuote> list = JsonUtil.fromJsonList(response,
				new ServiceDetailTypeToken(this));
		if (list.size() > 0) {
			presenter.view.showItem(list.get(0));
		} else {
			presenter.view.onEmpty();
		}
	}

	@Override
	public void onError(VolleyError error) {
		presenter.view.onEmpty();
	}
}
