/*
 * Any finger-down on the chat list resets replyId to "0" and sends it with chatType to the host
 * activity; returning false leaves the touch for the list to handle normally.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatListFragment owner;

    ChatTouchListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.replyId = "0";
                if (owner.detailActivity != null) {
                    owner.detailActivity.setReplyTarget(owner.chatType, owner.replyId);
                }
                break;
        }
        return false;
    }
}
