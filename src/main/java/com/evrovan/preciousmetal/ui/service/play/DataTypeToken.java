/*
 * Gson type token for PagedData<TopicItem>. The subclass keeps the full generic type, which a
 * plain Class cannot carry.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.TopicItem;

class DataTypeToken extends com.google.gson.reflect.TypeToken<PagedData<TopicItem>> {
    final LiveListController controller;

    DataTypeToken(LiveListController liveListController) {
        controller = liveListController;
    }
}
