/*
 * Gson type token for a DataWrapper of NewsItem; owner records the ChannelDataCallback passed in.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.NewsItem;

class TopicResponseType extends TypeToken<DataWrapper<NewsItem>> {
    final ChannelDataCallback owner;

    TopicResponseType(ChannelDataCallback channelDataCallback) {
        this.owner = channelDataCallback;
    }
}
