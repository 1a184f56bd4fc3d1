/*
 * Gson type token for a DataWrapper of MarrowItem; owner records the ChannelDataCallback passed
 * in.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.MarrowItem;

class NoticeResponseType extends TypeToken<DataWrapper<MarrowItem>> {
    final ChannelDataCallback owner;

    NoticeResponseType(ChannelDataCallback channelDataCallback) {
        this.owner = channelDataCallback;
    }
}
