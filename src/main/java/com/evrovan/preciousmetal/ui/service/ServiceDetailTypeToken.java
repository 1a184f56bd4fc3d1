package com.evrovan.preciousmetal.ui.service;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.MetalQuote;

import java.util.List;

/**
 * TypeToken subclass that captures List<MetalQuote> so Gson can deserialize the generic list type.
 */
class ServiceDetailTypeToken extends TypeToken<List<MetalQuote>> {
	private final ServiceDetailCallback outer;

	ServiceDetailTypeToken(ServiceDetailCallback outer) {
		this.outer = outer;
	}
}
