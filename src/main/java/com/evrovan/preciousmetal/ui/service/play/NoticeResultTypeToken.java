/*
 * Gson TypeToken subclass that fixes PagedData<MarrowItem> as the runtime type for parsing the
 * notice list's load-more pages.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.MarrowItem;
import com.evrovan.preciousmetal.model.PagedData;

class NoticeResultTypeToken extends TypeToken<PagedData<MarrowItem>> {
    final NoticeListFragment2 owner;

    NoticeResultTypeToken(NoticeListFragment2 owner) {
        this.owner = owner;
    }
}
