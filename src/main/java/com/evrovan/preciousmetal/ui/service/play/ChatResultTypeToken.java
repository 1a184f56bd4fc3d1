/*
 * Gson TypeToken subclass that fixes PagedData<CommentItem> as the runtime type for parsing the
 * chat list's load-more pages.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.CommentItem;
import com.evrovan.preciousmetal.model.PagedData;

class ChatResultTypeToken extends TypeToken<PagedData<CommentItem>> {
    final ChatListFragment owner;

    ChatResultTypeToken(ChatListFragment owner) {
        this.owner = owner;
    }
}
