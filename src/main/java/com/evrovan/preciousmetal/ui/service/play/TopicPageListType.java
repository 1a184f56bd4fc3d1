/*
 * Gson type token for a paged list of NewsItem, created by TopicPageCallback for each parse; owner
 * keeps that callback.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.NewsItem;
import com.evrovan.preciousmetal.model.PagedData;

class TopicPageListType extends TypeToken<PagedData<NewsItem>> {
    final TopicPageCallback owner;

    TopicPageListType(TopicPageCallback topicPageCallback) {
        this.owner = topicPageCallback;
    }
}
