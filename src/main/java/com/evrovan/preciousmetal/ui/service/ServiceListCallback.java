package com.evrovan.preciousmetal.ui.service;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.model.StaffItem;
import com.evrovan.preciousmetal.model.StaffList;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.util.JsonUtil;

import java.util.List;

/**
 * Parses the room list response into StaffList and passes its Table to the view only when it is
 * non-null and non-empty. Otherwise, and on any network error, the view is not called.
 */
class ServiceListCallback implements ResponseCallback {
	private final ServicePresenter presenter;

	ServiceListCallback(ServicePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(String response) {
		StaffList staffList = JsonUtil.fromJsonType(response,
				new ServiceListTypeToken(this));
		if (staffList != null) {
			List<StaffItem> data = staffList.Table;
			if (data != null && data.size() > 0) {
				presenter.view.showList(data);
			}
		}
	}

	@Override
	public void onError(VolleyError error) {

	}
}
