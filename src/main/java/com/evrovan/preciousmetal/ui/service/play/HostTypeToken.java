/*
 * Gson type token for DataWrapper<CommentItem>. Subclassing TypeToken records the full generic
 * type that parsing needs.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.evrovan.preciousmetal.model.CommentItem;
import com.evrovan.preciousmetal.model.DataWrapper;

class HostTypeToken extends com.google.gson.reflect.TypeToken<DataWrapper<CommentItem>> {
    final ChannelDataCallback callback;

    HostTypeToken(ChannelDataCallback channelDataCallback) {
        callback = channelDataCallback;
    }
}
