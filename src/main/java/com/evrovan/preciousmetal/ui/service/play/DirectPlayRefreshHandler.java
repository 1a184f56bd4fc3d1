/*
 * Timer tick for DirectPlayFragment: re-runs lazyLoad on the index-0 child when it exists, then
 * posts itself again ten seconds later.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.os.Handler;
import android.os.Message;

class DirectPlayRefreshHandler extends Handler {
    
    final DirectPlayFragment owner;
    
    DirectPlayRefreshHandler(DirectPlayFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (owner.allFragment != null) {
            owner.allFragment.lazyLoad();
        }
        sendEmptyMessageDelayed(0, 10 * 1000);
    }
    
}
