/*
 * Holds one chart series as a sliding window over cached data. items is the visible window,
 * leftCache holds older entries and rightCache newer ones, and entries only ever move between
 * neighbouring ends, so leftCache, items and rightCache read as one continuous sequence.
 * addHistory fills the window and left cache from a loaded list, transfer and advance slide the
 * window, rebalance grows or shrinks it for zoom, and replaceCache splices fetched data onto
 * either end. None of these methods takes a lock; ChartBufferGroup calls them while holding its
 * write lock. loadAsync runs the loadData hook on a new thread.
 */
package com.midalin.tradev2.chart.cache;

import com.midalin.tradev2.control.chart.indicator.ChartConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChartBuffer<T> {

    /**
     * Random per instance, so each buffer carries a distinct identifier string.
     */
    protected String uuid = UUID.randomUUID().toString();

    /**
     * sharedLock starts null and nothing in this class assigns it; lock is this instance's own
     * lock, and no method here acquires either of them.
     */
    protected ReentrantReadWriteLock sharedLock = null;
    protected ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Visible window, oldest first. windowSize is its target length, but transfer and rebalance
     * may leave it shorter.
     */
    private ArrayList items = new ArrayList();
    /**
     * Entries older than the window. The last element sits just before items.get(0), so moves into
     * the window take from this end.
     */
    private LinkedList leftCache = new LinkedList();
    /**
     * Entries newer than the window. The first element follows the last item, so moves into the
     * window take from the front.
     */
    private LinkedList rightCache = new LinkedList();
    private ChartConfig chart;
    private String cacheKey;

    /**
     * Target window length. rebalance keeps a full window within 30 to 100 entries, and transfer
     * starts evicting only once items reaches this size.
     */
    private int windowSize = 70;
    private boolean ready = false;
    private boolean loaded = false;

    /**
     * 记录多余的尾部数据
     */
    protected int excess = 0;

    private boolean loading2 = false;
    private boolean reloading = false;
    /**
     * 首次加载已发出（RequestManager 据此只请求一次）
     */
    private boolean requested = false;

    public int totalSize(){
        return getItems().size() + getLeftCache().size() + getRightCache().size();
    }

    /**
     * Rescales the window for zoom. The item count changes by scale, and the change is split
     * between the ends in proportion to the items on each side of an anchor that lies advance
     * items from the right end. advance1 and advance2 cap what may be drawn from the left and
     * right caches. If the window is not full (windowSize differs from its size), only windowSize
     * changes; otherwise entries actually move. Integer division rounds each share down.
     */
    public void rebalance(double scale, int advance, int advance1, int advance2) {

        int old_count = getItems().size();
        if (old_count == 0) {
            return;
        }

        // The cast truncates, so a scale near 1 on a small window can leave the count unchanged:
        // 50 * 1.01 = 50.5 becomes 50, and nothing happens.
        int new_count = (int)(old_count * scale);
        if (new_count > old_count){
            // The window is not yet full, so only the target grows. It is capped at 100 and never
            // set below the current size.
            if (windowSize != old_count) {
                windowSize += (new_count - old_count);
                if (windowSize > 100) {
                    windowSize = 100;
                } else if (windowSize < getItems().size()) {
                    windowSize = getItems().size();
                }

            }else{
                // 放缩窗口到指定尺寸
                if (new_count > 100) {
                new_count = 100;
                }else if (new_count < 30){
                new_count = 30;
            }

                // adv counts the items left of the anchor. For example, old_count 50, new_count 60
                // and advance 10 give adv 40, a left share of 10*40/50 = 8 and a right share of
                // 10*10/50 = 2.
                int adv = old_count - advance;
                // 增加左端
                {
                    int count = (new_count - old_count) * adv / old_count;
                    if (count > advance1) {
                        count = advance1;
                    }

                    for (int i = 0; i < count; ++i){
                        getItems().add(0, getLeftCache().getLast());
                        getLeftCache().removeLast();
                    }
                }

                // 增加右端
                {
                    // The right side takes the total growth (8 + 2 = 10 in the example) minus
                    // advance1. With advance1 at 5, the left gains 5 and the right gains 5; a
                    // negative result skips the loop.
                    int count = (new_count - old_count) * adv / old_count + (new_count - old_count) * advance / old_count
                            - advance1;
                    if (count > advance2) {
                        count = advance2;
                    }

                    for (int i = 0; i < count; ++i){
                        getItems().add(getRightCache().getFirst());
                        getRightCache().removeFirst();
                    }
                }

                // When neither cache may be drawn from, only the target grows, by both shares and
                // capped at 100. Otherwise the target becomes the size the moves produced.
                if (advance1 == 0 && advance2 == 0) {
                    windowSize += (new_count - old_count) * adv / old_count;
                    windowSize += (new_count - old_count) * advance / old_count;

                    if (windowSize > 100){
                        windowSize = 100;
                    }
                }else{
                    windowSize = getItems().size();
                }

                }
            }

        if (new_count < old_count){

            // The window is not full, so only the target shrinks. It is floored at 30 and then at
            // the current size.
            if (old_count != windowSize) {
                windowSize -= (old_count - new_count);

                if (windowSize < 30) {
                windowSize = 30;
            }

                if (windowSize < old_count) {
                    windowSize = old_count;
                }

            }else{
                // 放缩窗口到指定尺寸
                if (new_count > 100) {
                    new_count = 100;
                }else{
                    if (new_count < 30) {
                        new_count = 30;
                    }
                }

                // 移动左端
                int adv = old_count - new_count;
                // For example, old_count 60, new_count 30 and advance 12 give adv 30. Then
                // 30*48/60 = 24 entries leave on the left and 30*12/60 = 6 on the right, leaving
                // 30 items.
                int count_left = adv * (old_count - advance) / old_count;
                int count_right = adv * advance / old_count;
                // Clamped so that removal never runs past the window's current contents.
                if (count_left > getItems().size()) {
                    count_left = getItems().size();
                }

                for (int i = 0; i < count_left; ++i) {
                    getLeftCache().addLast(getItems().get(0));
                    getItems().remove(0);
                }

                // 移动右端
                if (count_right > getItems().size()) {
                    count_right = getItems().size();
                }

                for (int i = 0; i < count_right; ++i){
                    getRightCache().addFirst(getItems().get(getItems().size() - 1));
                    getItems().remove(getItems().size() - 1);
                }

                windowSize = getItems().size();
            }
        }
    }

    // 在 lock 保护下执行
    public void advance(int count){
        // Slides the window count entries toward older data. Each step pulls the newest left-cache
        // entry onto the front and pushes the last item to the front of the right cache, so the
        // size is kept. Once the left cache is empty, a step only pushes out the last item, which
        // shrinks the window. A count of zero or less does nothing.
        if (count > 0) {
            for (int i = 0; i < count; ++i){
                if (getLeftCache().size() > 0) {
                    getItems().add(0, getLeftCache().getLast());
                    getLeftCache().removeLast();

                    getRightCache().addFirst(getItems().get(getItems().size() - 1));
                    getItems().remove(getItems().size() - 1);
                }else{
                    // 跑到 head
                    getRightCache().addFirst(getItems().get(getItems().size() - 1));
                    getItems().remove(getItems().size() - 1);
                }
            }
        }
    }

    /**
     * Slides the window by advance entries, clamped to the size of the source cache. Side 0 moves
     * toward older data, side 1 or 3 toward newer data, and any other side does nothing. While the
     * window is below windowSize, an incoming entry just grows it. After that, each incoming entry
     * pushes one out of the opposite end into the other cache.
     */
    public void transfer(int side, int advance){

        if (side == 0) {
            // 左移， 装载历史

            if (advance > getLeftCache().size())
                advance = getLeftCache().size();

            for (int i = 0; i < advance; ++i) {

                if (getItems().size() < windowSize) {
                    getItems().add(0, getLeftCache().getLast());
                    getLeftCache().removeLast();
                }else{
                    getItems().add(0, getLeftCache().getLast());
                    getLeftCache().removeLast();

                    getRightCache().addFirst(getItems().get(getItems().size() - 1));
                    getItems().remove(getItems().size() - 1);
                }
            }

        }else if (side == 1 || side == 3){

            if (advance > getRightCache().size()) {
                advance = getRightCache().size();
            }

            for(int i = 0; i < advance; ++i) {
                if (getItems().size() < windowSize) {
                    getItems().add(getRightCache().getFirst());
                    getRightCache().removeFirst();
                }else{

                    getItems().add(getRightCache().getFirst());
                    getRightCache().removeFirst();

                    getLeftCache().addLast(getItems().get(0));
                    getItems().remove(0);
                }
            }
        }
    }

    /**
     * Splices a fetched list onto one end, with its boundary element overlapping the entry already
     * held there. For anchor 0, the list's last element replaces the oldest held entry (the
     * left-cache head, or items.get(0) when that cache is empty) and the rest are prepended in
     * order. So [a, b, c] against a left cache starting with x gives a, b, c, then whatever
     * followed x. Anchor 1 mirrors this, with the first element replacing the newest entry. An
     * empty list or any other anchor changes nothing.
     */
    public void replaceCache(int anchor, List<T> cache){
        if (anchor == 0) {
            // 左侧补充数据时，需要移除接触的部分
            for (int i = cache.size() - 1; i >= 0; --i) {
                if (i == cache.size() - 1) {
                    // 替换左端项目
                    if (getLeftCache().size() == 0) {
                        getItems().remove(0);
                        getItems().add(0, cache.get(i));
                    }else{
                        getLeftCache().removeFirst();
                        getLeftCache().addFirst(cache.get(i));
                    }
                }else{
                    getLeftCache().addFirst(cache.get(i));
                }
            }
        }else if (anchor == 1){
            for (int i = 0; i < cache.size(); ++i) {
                if (i == 0) {
                    if (getRightCache().size() == 0) {
                        getItems().remove(getItems().size() - 1);
                        getItems().add(cache.get(i));
                    }else{
                        // 尾部数据替换
                        getRightCache().removeLast();
                        getRightCache().addLast(cache.get(i));
                    }
                }else{
                    getRightCache().addLast(cache.get(i));
                }
            }
        }
    }

    public void setChart(ChartConfig chart) {
        this.chart = chart;
    }

    public void setCacheKey(String key) {
        this.cacheKey = key;
    }

    /**
     * Walks the list from its end, so the last windowSize elements go to the front of items and
     * the earlier ones to the front of the left cache, both in list order. For example, windowSize
     * 70 with 100 elements puts indices 30 to 99 in the window and 0 to 29 in the cache.
     */
    public void addHistory(List<T> cache, boolean more){

        // 最新的 windowSize 条放入窗口，其余放入左侧缓存
        for(int i = cache.size() - 1; i >= 0; --i) {
            if(i > cache.size() - 1 - windowSize) {
                getItems().add(0, cache.get(i));
            }else {
                getLeftCache().add(0, cache.get(i));
            }
        }
    }

    public void setLoading(boolean loading2) {
        this.loading2 = loading2;
    }

    // 在 lock写保护下执行
    public void clear() {
        // Resets the content, loaded and requested, so that the group is loaded again (from the
        // disk cache while it is ready); windowSize, excess and ready keep their values.
        leftCache.clear();
        items.clear();
        rightCache.clear();
        loaded = false;
        requested = false;
    }

    /**
     * Starts a new thread for each call, which runs loadData(anchor, cache) through ReloadTask. No
     * lock is taken here.
     */
    public void loadAsync(final int anchor, final List cache){
        Thread thread = new Thread(new ReloadTask(this, anchor, cache));
        thread.start();
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    /**
     * Returns the live list, not a copy. ChartBufferGroup reads and mutates it directly under its
     * lock.
     */
    public ArrayList getItems() {
        return items;
    }

    public LinkedList getLeftCache(){
            return leftCache;
        }

    public LinkedList getRightCache() {
        return rightCache;
    }

    public void onChanged(){

    }

    public boolean isLoading() {
        return loading2;
    }

    /**
     * Does nothing in this class; ReloadTask calls it on the background thread.
     */
    public void loadData(int anchor, List<T> cache){

    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public ChartConfig getChart() {return chart;}

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isLoaded() {return loaded;}

    public boolean isReloading() {
        return reloading;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public int getWindowSize() {
        return windowSize;
    }
}
