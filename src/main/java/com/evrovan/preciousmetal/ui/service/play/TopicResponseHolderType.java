/*
 * Gson type token for a DataWrapper of NewsItem, held by TopicListFragment as topicsType for
 * refresh and retry requests.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.NewsItem;

class TopicResponseHolderType extends TypeToken<DataWrapper<NewsItem>> {
    final TopicListFragment owner;

    TopicResponseHolderType(TopicListFragment topicListFragment) {
        this.owner = topicListFragment;
    }
}
