/*
 * When started, runs the owner's MacdDiskCache.loadFromFile on this separate thread; the owner is
 * fixed at construction.
 */
package com.midalin.tradev2.chart.cache;

/**
 * 后台线程：从硬盘缓存读回 MACD 数据（MacdDiskCache.loadFromFile）。
 */
class CacheWriter extends Thread {
    final MacdDiskCache owner;

    CacheWriter(MacdDiskCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadFromFile();
    }
}
