/*
 * Starts a reply to the tapped comment: stores its ID as replyId and, when the host activity is
 * known, clears the input, sets a reply hint with the author's name, passes the ID on and opens
 * the input panel.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.evrovan.preciousmetal.adapter.CommentAdapter;
import com.evrovan.preciousmetal.model.CommentItem;

class ChatReplyClickListener implements CommentAdapter.OnReplyClickListener {
    final ChatListFragment owner;

    ChatReplyClickListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReplyClick(int position) {
        CommentItem detail = owner.items.get(position);
        owner.replyId = detail.ID;
        if (owner.detailActivity != null) {
            owner.detailActivity.setInputText("");
            String replyName = "回复:" + detail.UserName;
            owner.detailActivity.setInputHint(replyName);
            owner.detailActivity.setReplyId(owner.replyId);
            owner.detailActivity.showInputPanel();
        }
    }
}
