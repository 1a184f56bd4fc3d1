/*
 * Gson TypeToken subclass that fixes DataWrapper<MarrowItem> as the runtime type for the notice
 * list's requestPageWithProgress responses.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.MarrowItem;

class NoticePageTypeToken extends TypeToken<DataWrapper<MarrowItem>> {
    final NoticeListFragment2 owner;

    NoticePageTypeToken(NoticeListFragment2 owner) {
        this.owner = owner;
    }
}
