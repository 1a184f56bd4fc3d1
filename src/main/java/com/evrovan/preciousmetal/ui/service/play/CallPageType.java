/*
 * Gson type token for a paged list of CommentItem, chosen by TypedPageCallback when its type code
 * is "1".
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.CommentItem;
import com.evrovan.preciousmetal.model.PagedData;

class CallPageType extends TypeToken<PagedData<CommentItem>> {
    final TypedPageCallback owner;

    CallPageType(TypedPageCallback typedPageCallback) {
        this.owner = typedPageCallback;
    }
}
