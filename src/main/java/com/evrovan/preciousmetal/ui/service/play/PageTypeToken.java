/*
 * Gson type token for DataWrapper<TopicItem>. Subclassing TypeToken keeps the full generic type
 * that parsing needs.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.TopicItem;

class PageTypeToken extends com.google.gson.reflect.TypeToken<DataWrapper<TopicItem>> {
    final LiveListController controller;

    PageTypeToken(LiveListController liveListController) {
        controller = liveListController;
    }
}
