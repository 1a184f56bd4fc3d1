/*
 * Keeps three ChartBuffers, named kline, bar and tick, moving in step under one read-write lock.
 * Each mutating method takes the write lock and works out a limit that all three buffers can
 * honour, either the smallest relevant cache size or the earliest of their newest times. It then
 * applies the same operation to each buffer, so their windows stay aligned. isReady is true only
 * when all three buffers report loaded.
 */
package com.midalin.tradev2.chart.cache;

import com.midalin.tradev2.control.chart.indicator.ChartConfig;
import com.midalin.tradev2.control.chart.model.BarItem;
import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.control.chart.model.ChartBar;
import com.midalin.tradev2.util.CommonUtils;

import java.util.Date;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChartBufferGroup {

    /**
     * Passed to each buffer's constructor below and returned by getLock, so this one lock guards
     * the whole group.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private ChartConfig chart;
    private String symbol;
    private String status = "";

    ChartBuffer klineBuffer = new LineCache(lock);
    ChartBuffer barBuffer = new MacdDiskCache(lock);
    ChartBuffer tickBuffer = new KdjCache(lock);

    /**
     * The excess counts are taken before clear because clear empties the right caches. For
     * example, right caches of 5, 3 and 4 entries give common 3 and excess 2, 0 and 1. clear also
     * resets loaded, so isReady returns false afterwards.
     */
    public void alignAndClear() {
        lock.writeLock().lock();
        // 以三者右侧缓存的最小长度为基准，记录各自多出的部分
        int common = klineBuffer.getRightCache().size();
        if (common > tickBuffer.getRightCache().size()) {
            common = tickBuffer.getRightCache().size();
        }
        if (common > barBuffer.getRightCache().size()) {
            common = barBuffer.getRightCache().size();
        }
        klineBuffer.excess = klineBuffer.getRightCache().size() - common;
        tickBuffer.excess = tickBuffer.getRightCache().size() - common;
        barBuffer.excess = barBuffer.getRightCache().size() - common;
        klineBuffer.clear();
        tickBuffer.clear();
        barBuffer.clear();
        status = "";
        lock.writeLock().unlock();
    }

    /**
     * Finds the smallest left cache and smallest right cache across the three buffers and passes
     * them to rebalance as caps. This way no buffer draws more entries from a side than the others
     * can. For example, left caches of 20, 8 and 12 cap left growth at 8.
     */
    public void rescale(double scale, int advance){

        lock.writeLock().lock();

        int left = klineBuffer.getLeftCache().size();
        int right = klineBuffer.getRightCache().size();

        if (barBuffer.getLeftCache().size() < left) {
            left = barBuffer.getLeftCache().size();
        }

        if (tickBuffer.getLeftCache().size() < left) {
            left = tickBuffer.getLeftCache().size();
        }

         if (barBuffer.getRightCache().size() < right) {
            right = barBuffer.getRightCache().size();
        }

        if (tickBuffer.getRightCache().size() < right) {
            right = tickBuffer.getRightCache().size();
        }

        klineBuffer.rebalance(scale, advance, left, right);
        barBuffer.rebalance(scale, advance, left, right);
        tickBuffer.rebalance(scale, advance, left, right);

        lock.writeLock().unlock();
    }

    /**
     * Clamps advance to the smallest cache on the side being moved toward, so all three windows
     * slide by the same count. Side 0 checks the left caches and every other side the right
     * caches, though transfer only moves for sides 0, 1 and 3.
     */
    public void moveAll(int side, int advance) {

        lock.writeLock().lock();

        if (side == 0) {
            // 左移， 装载历史

            if (advance > klineBuffer.getLeftCache().size())
                advance = klineBuffer.getLeftCache().size();

             if (advance > barBuffer.getLeftCache().size()) {
                advance = barBuffer.getLeftCache().size();
            }

            if (advance > tickBuffer.getLeftCache().size()) {
                advance = tickBuffer.getLeftCache().size();
            }

        }else{

            if (advance > klineBuffer.getRightCache().size()) {
                advance = klineBuffer.getRightCache().size();
            }

             if (advance > barBuffer.getRightCache().size()) {
                advance = barBuffer.getRightCache().size();
            }

            if (advance > tickBuffer.getRightCache().size()) {
                advance = tickBuffer.getRightCache().size();
            }
        }

        klineBuffer.transfer(side, advance);
        barBuffer.transfer(side, advance);
        tickBuffer.transfer(side, advance);

        lock.writeLock().unlock();
    }

    public void setChart(ChartConfig chart) {
        this.chart = chart;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Aligns the newest visible entry of each buffer to the earliest of their three last-item
     * times. Each window is then scanned backward for an item whose time string equals that time.
     * The number of items passed goes to advance, which slides the window back so that the match
     * ends it. For example, last times 10:03, 10:01 and 10:02 give 10:01, and a kline window
     * ending 10:01, 10:02, 10:03 advances 2. Nothing happens if any window is empty.
     */
    public void syncTimes() {

        lock.writeLock().lock();

        try {
            if (klineBuffer.getItems().size() != 0 && tickBuffer.getItems().size() != 0 && barBuffer.getItems().size() != 0) {
                Date head1 = CommonUtils.parseDate(((Candle) klineBuffer.getItems().get(klineBuffer.getItems().size() - 1)).getTime(), "yyyy-MM-dd HH:mm:ss");
                Date head2 = CommonUtils.parseDate(((ChartBar) tickBuffer.getItems().get(tickBuffer.getItems().size() - 1)).getTime(), "yyyy-MM-dd HH:mm:ss");
                Date head3 = CommonUtils.parseDate(((BarItem) barBuffer.getItems().get(barBuffer.getItems().size() - 1)).getTime(), "yyyy-MM-dd HH:mm:ss");

                // 取三者最新数据中最早的时间作为对齐点
                Date head = head1;
                // If head1 and head2 are equal, the tie takes head2, which is the same instant.
                if (!head.before(head2)) {
                    head = head2;
                }

                if (head3.before(head)) {
                    head = head3;
                }

                // Matching compares strings, so an item's time must be written in this same
                // pattern to be found; with no match, the count equals the whole window size.
                String time = CommonUtils.formatDateWithPattern(head, "yyyy-MM-dd HH:mm:ss");
                int i = klineBuffer.getItems().size() - 1;
                int advance = 0;
                while (i >= 0) {
                    if (((Candle) klineBuffer.getItems().get(i)).getTime().equals(time)) {
                        break;
                    }

                    advance++;
                    i--;
                }

                klineBuffer.advance(advance);

                i = tickBuffer.getItems().size() - 1;
                advance = 0;
                while (i >= 0) {
                    if (((ChartBar) tickBuffer.getItems().get(i)).getTime().equals(time)) {
                        break;
                    }

                    advance++;
                    i--;
                }

                tickBuffer.advance(advance);

                i = barBuffer.getItems().size() - 1;
                advance = 0;
                while (i >= 0) {
                    if (((BarItem) barBuffer.getItems().get(i)).getTime().equals(time)) {
                        break;
                    }
                    advance++;
                    i--;
                }

                barBuffer.advance(advance);
            }

        }catch (Exception e) {
            // Exceptions, such as a failed parse or cast, are only printed, so the unlock below
            // still runs.
            e.printStackTrace();
        }

        lock.writeLock().unlock();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ChartConfig getChart() {
        return chart;
    }

    public ChartBuffer getKlineBuffer() {return klineBuffer;}

    public ChartBuffer getBarBuffer() {return barBuffer;}

	public ChartBuffer getTickBuffer() {return tickBuffer;}

    public String getStatus() {
        return status;
    }

    public ReentrantReadWriteLock getLock() {
        return lock;
    }

    public boolean isReady() {
        return isTickReady() && isBarReady() && isKlineReady();
    }

    public boolean isKlineReady(){
        return klineBuffer.isLoaded();
    }

    public boolean isTickReady(){
        return tickBuffer.isLoaded();
    }

    public boolean isBarReady(){
        return barBuffer.isLoaded();
    }
}
