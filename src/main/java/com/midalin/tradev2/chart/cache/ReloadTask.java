/*
 * Runnable that ChartBuffer.loadAsync hands to a new thread; run calls the owner's loadData with
 * the stored anchor and list.
 */
package com.midalin.tradev2.chart.cache;

import java.util.List;

class ReloadTask implements Runnable {
    final List items;
    final ChartBuffer owner;
    final int type;

    ReloadTask(ChartBuffer owner, int type, List items) {
        this.owner = owner;
        this.type = type;
        this.items = items;
    }

    @Override
    public void run() {
        owner.loadData(type, items);
    }
}
