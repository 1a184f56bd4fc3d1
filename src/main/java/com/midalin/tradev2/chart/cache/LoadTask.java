/*
 * When started, runs the owner's LineCache.loadCache on this separate thread; the owner is fixed
 * at construction.
 */
package com.midalin.tradev2.chart.cache;

/**
 * 后台线程：从硬盘缓存读回 K 线数据（LineCache.loadCache）。
 */
class LoadTask extends Thread {
    final LineCache owner;

    LoadTask(LineCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadCache();
    }
}
