/*
 * Parses the removeService response as a paged list of question details and hands it to the view;
 * a network error reports onEmpty instead.
 */
package com.evrovan.preciousmetal.ui.service;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.QuestionDetail;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.util.JsonUtil;

class ServiceRemoveCallback implements ResponseCallback {
	private final ServicePresenter presenter;

	ServiceRemoveCallback(ServicePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(String response) {
		PagedData<QuestionDetail> result = JsonUtil.fromJsonType(response,
				new ServiceRemoveTypeToken(this));
		presenter.view.showResult(result);
	}

	@Override
	public void onError(VolleyError error) {
		presenter.view.onEmpty();
	}
}
