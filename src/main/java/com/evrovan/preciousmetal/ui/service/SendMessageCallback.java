/*
 * Interprets the send-message response for ServicePresenter. Both paths hide loading first.
 * Success is reported only when status is the string 1, and the constructor's type picks the reply
 * or send success callback. Otherwise the view shows the server's ErrorInfo or a generic failure
 * text.
 */
package com.evrovan.preciousmetal.ui.service;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SendMessageCallback implements ResponseCallback {
	final ServicePresenter presenter;
	final String type;

	SendMessageCallback(final ServicePresenter presenter, final String type) {
		this.presenter = presenter;
		this.type = type;
	}

	@Override
	public void onSuccess(String response) {
		presenter.view.hideLoading();
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.isNull("status") && jsonObject.getString("status").equals("1")) {
				if ("1".equals(type)) {
					presenter.view.onReplySuccess();
				} else {
					presenter.view.onSendSuccess();
				}
			} else if (!jsonObject.isNull("ErrorInfo")) {
				presenter.view.showError(jsonObject.getString("ErrorInfo"));
			} else {
				presenter.view.showError("发送失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			presenter.view.showError("发送失败");
		}
	}

	@Override
	public void onError(VolleyError error) {
		presenter.view.hideLoading();
		presenter.view.showError("网络错误请重新发送");
	}
}
