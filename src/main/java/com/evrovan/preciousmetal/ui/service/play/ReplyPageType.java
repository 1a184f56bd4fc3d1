/*
 * Gson type token for a paged list of TopicItem, chosen by TypedPageCallback when its type code is
 * "2".
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.TopicItem;

class ReplyPageType extends TypeToken<PagedData<TopicItem>> {
    final TypedPageCallback owner;

    ReplyPageType(TypedPageCallback typedPageCallback) {
        this.owner = typedPageCallback;
    }
}
