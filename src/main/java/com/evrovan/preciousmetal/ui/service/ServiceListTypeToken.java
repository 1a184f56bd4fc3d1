package com.evrovan.preciousmetal.ui.service;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.StaffList;

/**
 * TypeToken subclass describing StaffList, passed to JsonUtil.fromJsonType to parse the room list.
 */
class ServiceListTypeToken extends TypeToken<StaffList> {
	private final ServiceListCallback outer;

	ServiceListTypeToken(ServiceListCallback outer) {
		this.outer = outer;
	}
}
