/*
 * Pull-to-refresh for the chat list: clears firstLoadDone so failures toast, then runs the same
 * loadData as the timer.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;

class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ChatListFragment owner;

    ChatRefreshListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.firstLoadDone = false;
        owner.loadData();
    }
}
