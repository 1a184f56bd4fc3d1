/*
 * Fetches bar history for one ChartBuffer and applies it according to the integer mode inherited
 * from RequestTask. request() sends the body through HttpSender with this task as callback, unless
 * mode is 2 and the buffer already holds items. onSuccess parses the reply into BarItem objects
 * and stores them with replaceCache or addHistory, or only clears flags on an error code, an
 * exception or an empty list; onFailure resends while retries is above zero. In mode 2 the buffer
 * is also marked loaded, and a ChartHolder may be posted to handler when ChartDataCache reports
 * the key busy with pending work.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.control.chart.indicator.ChartConfig;
import com.midalin.tradev2.control.chart.model.BarItem;
import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.chart.cache.ChartBuffer;
import com.midalin.tradev2.util.CommonUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class HistoryDataTask extends RequestTask {
    /**
     * Its cache key and chart config drive the ChartDataCache checks and label the ChartHolder
     * posted back, and its loading and reloading flags are cleared by the callbacks below.
     */
    private ChartBuffer dataStore;

    public HistoryDataTask(ChartBuffer dataStore, int mode, byte[] body) {
        this.dataStore = dataStore;
        this.mode = mode;
        this.body = body;
        // This sets the task's own reloading flag, not the buffer's.
        setReloading(true);
    }

    @Override
    public void onFailure() {
        if (!this.cancelled) {
            // request() resends body, so while retries remain the request is sent again and the
            // buffer's loading flags stay set.
            if (retries > 0) {
                retries--;
                request();
            } else {
                // Out of retries, modes 0 and 1 each clear one buffer flag, while any other mode,
                // 3 included, marks the buffer loaded and clears both flags.
                if (mode == 0) dataStore.setLoading(false);
                else if (mode == 1) dataStore.setReloading(false);
                else {
                    String k = dataStore.getCacheKey();
                    ChartConfig chart = dataStore.getChart();
                    ChartHolder request = new ChartHolder();
                    request.setCode(dataStore.getCacheKey());
                    request.setSeries(dataStore.getChart());
                    dataStore.setLoaded(true);
                    // The ChartHolder is posted under the current mode only when the cache is both
                    // busy and has pending work for this key and chart; the flags are cleared
                    // afterwards either way.
                    if (ChartDataCache.getInstance().isBusy(k, chart)
                            && ChartDataCache.getInstance().hasPending(k, chart))
                        handler.sendMessage(handler.obtainMessage(mode, request));
                    dataStore.setReloading(false);
                    dataStore.setLoading(false);
                }
                super.onFailure();
            }
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        if (!this.cancelled) {
            super.onSuccess(data);
            List<BarItem> items = new ArrayList<BarItem>();
            String k = dataStore.getCacheKey();
            ChartConfig chart = dataStore.getChart();
            ChartHolder request = new ChartHolder();
            request.setCode(dataStore.getCacheKey());
            request.setSeries(dataStore.getChart());
            try {
                ClientState kRespond = PacketBuilder.parseResponse(data);
                // A code other than "0" stores nothing and only clears flags per mode; here mode 3
                // clears only reloading, unlike the onFailure path.
                if (!kRespond.getCode().equals("0")) {
                    if (mode == 2) {
                        dataStore.setLoaded(true);
                        if (ChartDataCache.getInstance().isBusy(k, chart)
                                && ChartDataCache.getInstance().hasPending(k, chart))
                            handler.sendMessage(handler.obtainMessage(mode, request));
                        dataStore.setReloading(false);
                        dataStore.setLoading(false);
                    } else if (mode == 0)
                        dataStore.setLoading(false);
                    else if (mode == 1)
                        dataStore.setReloading(false);
                    else if (mode == 3)
                        dataStore.setReloading(false);
                    return;
                }
                // Layout: a byte, a byte and a short are skipped, then an int record count; each
                // record is a long time, three doubles and a skipped int, 36 bytes, so a count of
                // 2 needs 8 + 72 bytes. A short buffer throws and lands in the catch.
                ByteBuffer p3 = kRespond.getBuffer();
                p3.get();
                p3.get();
                p3.getShort();
                int size = p3.getInt();
                for (int i = 0; i < size; i++) {
                    BarItem item = new BarItem();
                    // The long is turned into its decimal digits, parsed with the chart's own date
                    // format and written back in one fixed seconds pattern, whatever the period.
                    item.setTime(CommonUtils.formatDateWithPattern(
                            CommonUtils.parseDate("" + p3.getLong(), dataStore.getChart()
                                    .getDateFormat()), "yyyy-MM-dd HH:mm:ss"));
                    item.setPrevious(p3.getDouble());
                    item.setDiff(p3.getDouble());
                    item.setDea(p3.getDouble());
                    p3.getInt();
                    items.add(item);
                }

            } catch (Exception e) {
                // Any exception, even midway through the loop, discards every record read so far,
                // because the method returns before items is used.
                e.printStackTrace();
                if (mode == 2) {
                    dataStore.setLoaded(true);
                    if (ChartDataCache.getInstance().isBusy(k, chart)
                            && ChartDataCache.getInstance().hasPending(k, chart))
                        handler.sendMessage(handler.obtainMessage(mode, request));
                    dataStore.setReloading(false);
                    dataStore.setLoading(false);
                } else if (mode == 0)
                    dataStore.setLoading(false);
                else if (mode == 1)
                    dataStore.setReloading(false);
                else if (mode == 3)
                    dataStore.setReloading(false);
                return;
            }
            // An empty list stores nothing and is handled like an error reply.
            if (items.size() == 0) {
                if (mode == 2) {
                    dataStore.setLoaded(true);
                    if (ChartDataCache.getInstance().isBusy(k, chart)
                            && ChartDataCache.getInstance().hasPending(k, chart))
                        handler.sendMessage(handler.obtainMessage(mode, request));
                    dataStore.setReloading(false);
                    dataStore.setLoading(false);
                } else if (mode == 0)
                    dataStore.setLoading(false);
                else if (mode == 1)
                    dataStore.setReloading(false);
                else if (mode == 3)
                    dataStore.setReloading(false);
            } else {
                if (mode == 0) {
                    // The first replaceCache argument is 0 for mode 0 and 1 for both modes 1 and
                    // 3.
                    dataStore.replaceCache(0, items);
                    dataStore.setLoading(false);
                } else if (mode == 1) {
                    dataStore.replaceCache(1, items);
                    dataStore.setReloading(false);
                } else if (mode == 3) {
                    dataStore.replaceCache(1, items);
                    dataStore.setReloading(false);
                    // Mode 3 passes the last index, so 50 bars give 49, and then posts an empty
                    // message with the mode.
                    ChartDataCache.getInstance().prepareRange(
                            dataStore.getCacheKey(), dataStore.getChart(),
                            mode,
                            items.size() - 1);
                    handler.sendEmptyMessage(mode);
                } else if (mode == 2) {
                    // Mode 2 appends instead of replacing and calls resetIfInvalid before posting
                    // the ChartHolder, a step the error paths skip.
                    dataStore.addHistory(items, true);
                    dataStore.setLoaded(true);
                    if (ChartDataCache.getInstance().isBusy(k, chart)
                            && ChartDataCache.getInstance().hasPending(k, chart)) {
                        ChartDataCache.getInstance().resetIfInvalid(k, chart);
                        handler.sendMessage(handler.obtainMessage(mode, request));
                    }
                    dataStore.setReloading(false);
                    dataStore.setLoading(false);
                } else {
                    // Any other mode keeps nothing that was parsed and only clears both flags.
                    dataStore.setReloading(false);
                    dataStore.setLoading(false);
                }
            }
        }
    }

    @Override
    public void request() {
        // With mode 2 and items already present nothing is sent, so neither callback runs; retries
        // from onFailure also come through here.
        if (mode == 2 && dataStore.getItems().size() != 0) {
            dataStore.setReloading(false);
            dataStore.setLoading(false);
        } else {
            HttpSender sender = new HttpSender();
            sender.setCallback(this);
            sender.sendAsync(body);
        }

    }
}
