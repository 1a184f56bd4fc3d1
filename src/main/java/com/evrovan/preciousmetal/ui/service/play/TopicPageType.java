/*
 * Gson type token for a paged list of NewsItem, chosen by TypedPageCallback when its type code is
 * "3".
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.NewsItem;
import com.evrovan.preciousmetal.model.PagedData;

class TopicPageType extends TypeToken<PagedData<NewsItem>> {
    final TypedPageCallback owner;

    TopicPageType(TypedPageCallback typedPageCallback) {
        this.owner = typedPageCallback;
    }
}
