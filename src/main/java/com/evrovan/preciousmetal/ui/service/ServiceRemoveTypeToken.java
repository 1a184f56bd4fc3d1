package com.evrovan.preciousmetal.ui.service;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.QuestionDetail;

/**
 * TypeToken subclass that keeps the generic PagedData<QuestionDetail> type at runtime so JsonUtil
 * can parse the removeService response.
 */
class ServiceRemoveTypeToken extends TypeToken<PagedData<QuestionDetail>> {
	private final ServiceRemoveCallback outer;

	ServiceRemoveTypeToken(ServiceRemoveCallback outer) {
		this.outer = outer;
	}
}
