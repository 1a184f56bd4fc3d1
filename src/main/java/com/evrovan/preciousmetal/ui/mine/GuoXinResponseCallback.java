package com.evrovan.preciousmetal.ui.mine;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.ResultList;
import com.evrovan.preciousmetal.model.ReplyItem;

/**
 * Carries the generic type ResultList<ReplyItem> so Gson can parse list responses.
 */
class GuoXinResponseCallback extends TypeToken<ResultList<ReplyItem>> {

    final GuoXinMessageActivity activity;

    GuoXinResponseCallback(GuoXinMessageActivity activity) {
        this.activity = activity;
    }
}
