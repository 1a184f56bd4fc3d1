package com.evrovan.preciousmetal.ui.service;

import android.text.TextUtils;

import com.evrovan.preciousmetal.common.api.ChatApi;
import com.evrovan.preciousmetal.common.api.RoomApi;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Presenter for the service screens that turns each operation into a RoomApi or ChatApi request.
 * Each request is paired with a callback class that reports back through the shared view field.
 * The user ID is captured once at construction and is empty when no user is logged in, so an
 * existing presenter does not see a later login.
 */
public class ServicePresenter implements ServiceOperations {
	ServiceView view;
	private String token;
	private String userId;

	public ServicePresenter(ServiceView view, String token) {
		this.view = view;
		this.token = token;
		UserInfo user = PreciousMetalAplication.instance.currentUser;
		if (user == null) {
			userId = "";
		} else {
			userId = user.ID;
		}
	}

	@Override
	public void loadServiceList(String type, String appVisor) {
		RoomApi.getRooms(type, appVisor, new ServiceListCallback(this));
	}

	@Override
	public void removeService(String type, String rid) {
		RoomApi.getLiveData(type, rid, new ServiceRemoveCallback(this));
	}

	@Override
	public void loadLatest(String id) {
		RoomApi.getXagUsdQuotation(id, new ServiceDetailCallback(this));
	}

	@Override
	public void sendMessage(String roomId, String roomName, String type, String content) {
		String encodedContent = content;
		// Validation uses the raw text: empty text or more than 200 characters shows an error and
		// sends nothing.
		if (TextUtils.isEmpty(encodedContent)) {
			view.showError("发送内容不能为空");
		} else if (encodedContent.length() > 200) {
			view.showError("发送内容最多为200个字符");
		} else {
			try {
				// If encoding fails, the unencoded text is sent.
				encodedContent = URLEncoder.encode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			view.showProgress();
			view.showLoading();
			ChatApi.sendMessage(roomId, roomName, userId, token, type, encodedContent, new SendMessageCallback(this, roomName));
		}
	}
}
