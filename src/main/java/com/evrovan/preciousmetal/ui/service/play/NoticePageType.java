/*
 * Gson type token for a paged list of MarrowItem, chosen by TypedPageCallback when its type code
 * is "4".
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.MarrowItem;
import com.evrovan.preciousmetal.model.PagedData;

class NoticePageType extends TypeToken<PagedData<MarrowItem>> {
    final TypedPageCallback owner;

    NoticePageType(TypedPageCallback typedPageCallback) {
        this.owner = typedPageCallback;
    }
}
