/*
 * Gson TypeToken subclass whose type argument tells JsonUtil.fromJsonList to build a List of
 * MetalQuote.
 */
package com.evrovan.preciousmetal.ui.price;

import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.MetalQuote;

class QuoteListTypeToken extends TypeToken<List<MetalQuote>> {
    final QuoteListCallback callback;

    QuoteListTypeToken(QuoteListCallback callback) {
        this.callback = callback;
    }
}
