/*
 * Gson type token for DataWrapper<QuestionDetail>, chosen by ChannelDataCallback for category "0".
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.QuestionDetail;

class RoomTypeToken extends com.google.gson.reflect.TypeToken<DataWrapper<QuestionDetail>> {
    final ChannelDataCallback callback;

    RoomTypeToken(ChannelDataCallback channelDataCallback) {
        callback = channelDataCallback;
    }
}
