/*
 * Gson type token for a ListResult of ArticleItem, created by ChannelPageCallback for each parse;
 * owner keeps that callback.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.ArticleItem;
import com.evrovan.preciousmetal.model.ListResult;

class ChannelPageType extends TypeToken<ListResult<ArticleItem>> {
    final ChannelPageCallback owner;

    ChannelPageType(ChannelPageCallback channelPageCallback) {
        this.owner = channelPageCallback;
    }
}
