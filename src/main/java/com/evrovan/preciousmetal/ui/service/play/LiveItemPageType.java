/*
 * Gson type token for a paged list of QuestionDetail, chosen by TypedPageCallback when its type
 * code is "0".
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.QuestionDetail;

class LiveItemPageType extends TypeToken<PagedData<QuestionDetail>> {
    final TypedPageCallback owner;

    LiveItemPageType(TypedPageCallback typedPageCallback) {
        this.owner = typedPageCallback;
    }
}
