/*
 * When started, runs the owner's KdjCache.loadCache on this separate thread; the owner is fixed at
 * construction.
 */
package com.midalin.tradev2.chart.cache;

/**
 * 后台线程：从硬盘缓存读回 KDJ 数据（KdjCache.loadCache）。
 */
class CacheLoadThread extends Thread {
    final KdjCache owner;

    CacheLoadThread(KdjCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadCache();
    }
}
