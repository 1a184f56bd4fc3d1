/*
 * Gson type token for a paged list of NewsItem, held by TopicListFragment as topicPageType for
 * load-more requests.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.NewsItem;
import com.evrovan.preciousmetal.model.PagedData;

class TopicPageTokenType extends TypeToken<PagedData<NewsItem>> {
    final TopicListFragment owner;

    TopicPageTokenType(TopicListFragment topicListFragment) {
        this.owner = topicListFragment;
    }
}
