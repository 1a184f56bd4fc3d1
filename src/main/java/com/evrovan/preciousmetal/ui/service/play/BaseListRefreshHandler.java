/*
 * Timer tick for BaseListFragment: each message marks the load as timed, calls loadData, and
 * schedules the next tick ten seconds later.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.os.Handler;
import android.os.Message;

class BaseListRefreshHandler extends Handler {
    
    final BaseListFragment owner;
    
    BaseListRefreshHandler(BaseListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        owner.firstLoadDone = true;
        owner.loadData();
        sendEmptyMessageDelayed(0, 10 * 1000);
    }
    
}
