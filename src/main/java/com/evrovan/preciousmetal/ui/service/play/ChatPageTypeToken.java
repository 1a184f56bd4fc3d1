/*
 * Gson TypeToken subclass that fixes DataWrapper<CommentItem> as the runtime type for the chat
 * list's requestPageWithProgress responses.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.CommentItem;
import com.evrovan.preciousmetal.model.DataWrapper;

class ChatPageTypeToken extends TypeToken<DataWrapper<CommentItem>> {
    final ChatListFragment owner;

    ChatPageTypeToken(ChatListFragment owner) {
        this.owner = owner;
    }
}
