/*
 * Fetches K, D and J indicator bars over HTTP for one ChartBuffer and folds the reply into that
 * buffer according to the task's mode. request() sends the body through HttpSender, which later
 * calls onSuccess or onFailure on a worker thread. Both callbacks end by clearing the buffer's
 * loading or reloading flags, and some modes also post a message to the shared UiHandler. Mode 2
 * appends history and notifies only when ChartDataCache reports the key both pending and ready.
 * Modes 0, 1 and 3 replace cached data, and a cancelled task ignores every callback.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.control.chart.model.ChartBar;
import com.midalin.tradev2.control.chart.indicator.ChartConfig;
import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.chart.cache.ChartBuffer;
import com.midalin.tradev2.util.CommonUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ChartKlineTask extends RequestTask {

    private ChartBuffer chartParams;

    public ChartKlineTask(ChartBuffer c, int r, byte[] b) {
        this.chartParams = c;
        this.mode = r;
        this.body = b;
        // Flags the task as loading, so that once retries run out RequestTask.onFailure posts
        // message 33, which UiHandler routes to HeartbeatManager.onRequestFailed.
        setReloading(true);
    }

    @Override
    public void onFailure() {
        if (cancelled) {
            return;
        }
        // Each failure spends one retry and sends the same body again; only when retries reach
        // zero does the cleanup below run and the task leave SessionManager through
        // super.onFailure.
        if (this.retries > 0) {
            this.retries--;
            request();
        } else {
            if (this.mode == 0) {
                chartParams.setLoading(false);
            } else if (this.mode == 1) {
                chartParams.setReloading(false);
            } else {
                // Every mode other than 0 and 1 lands here, mode 3 included, so it marks the
                // buffer loaded and may post a holder message whose what equals the mode.
                String k = chartParams.getCacheKey();
                ChartConfig cp = chartParams.getChart();
                ChartHolder holder = new ChartHolder();
                holder.setCode(chartParams.getCacheKey());
                holder.setSeries(chartParams.getChart());

                chartParams.setLoaded(true);
                if (ChartDataCache.getInstance().hasPending(k, cp)) {
                    if (ChartDataCache.getInstance().isReady(k, cp)) {
                        handler.sendMessage(handler.obtainMessage(mode, holder));
                    }
                }
                chartParams.setReloading(false);
                chartParams.setLoading(false);
            }

            super.onFailure();
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        if (cancelled) {
            return;
        }
        // Removes the task from SessionManager before parsing, so the early returns below leave no
        // registration behind.
        super.onSuccess(data);
        List<ChartBar> items = new ArrayList<ChartBar>();
        String k = chartParams.getCacheKey();
        ChartConfig c = chartParams.getChart();
        ChartHolder holder = new ChartHolder();
        holder.setCode(chartParams.getCacheKey());
        holder.setSeries(chartParams.getChart());

        try {
            ClientState state = PacketBuilder.parseResponse(data);
            if (state.getCode().equals("0")) {
                ByteBuffer bb = state.getBody();
                // Skips a four-byte prefix, two single bytes and a short, that this parser does
                // not use; the record count follows as an int.
                bb.get();
                bb.get();
                bb.getShort();
                int count = bb.getInt();
                for (int i = 0; i < count; i++) {
                    ChartBar b = new ChartBar();
                    // The time arrives as a long whose decimal digits are parsed with the chart's
                    // own date pattern and then re-emitted as yyyy-MM-dd HH:mm:ss.
                    b.setTime(CommonUtils.formatDateWithPattern(CommonUtils.parseDate("" + bb.getLong(), chartParams.getChart().getDateFormat()), "yyyy-MM-dd HH:mm:ss"));
                    b.setK(bb.getDouble());
                    b.setD(bb.getDouble());
                    b.setJ(bb.getDouble());
                    // Each record is 36 bytes: an 8-byte time, three 8-byte doubles and a trailing
                    // int read only to advance the position; for a count of 2 the loop consumes 72
                    // bytes after the 8-byte prefix.
                    bb.getInt();
                    items.add(b);
                }
            } else {
                // A non-zero code, a parse exception and an empty list are handled alike: mode 2
                // marks the buffer loaded and may notify, and modes 0, 1 and 3 only clear their
                // flag.
                if (this.mode == 2) {
                    chartParams.setLoaded(true);
                    if (ChartDataCache.getInstance().hasPending(k, c)) {
                        if (ChartDataCache.getInstance().isReady(k, c)) {
                            handler.sendMessage(handler.obtainMessage(mode, holder));
                        }
                    }
                    chartParams.setReloading(false);
                    chartParams.setLoading(false);
                } else if (this.mode == 0) {
                    chartParams.setLoading(false);
                } else if (this.mode == 1) {
                    chartParams.setReloading(false);
                } else if (this.mode == 3) {
                    chartParams.setReloading(false);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.mode == 2) {
                chartParams.setLoaded(true);
                if (ChartDataCache.getInstance().hasPending(k, c)) {
                    if (ChartDataCache.getInstance().isReady(k, c)) {
                        handler.sendMessage(handler.obtainMessage(mode, holder));
                    }
                }
                chartParams.setReloading(false);
                chartParams.setLoading(false);
            } else if (this.mode == 0) {
                chartParams.setLoading(false);
            } else if (this.mode == 1) {
                chartParams.setReloading(false);
            } else if (this.mode == 3) {
                chartParams.setReloading(false);
            }
            return;
        }
        if (items.size() == 0) {
            if (this.mode == 2) {
                chartParams.setLoaded(true);
                if (ChartDataCache.getInstance().hasPending(k, c)) {
                    if (ChartDataCache.getInstance().isReady(k, c)) {
                        handler.sendMessage(handler.obtainMessage(mode, holder));
                    }
                }
                chartParams.setReloading(false);
                chartParams.setLoading(false);
            } else if (this.mode == 0) {
                chartParams.setLoading(false);
            } else if (this.mode == 1) {
                chartParams.setReloading(false);
            } else if (this.mode == 3) {
                chartParams.setReloading(false);
            }
        } else if (this.mode == 0) {
            chartParams.replaceCache(0, items);
            chartParams.setLoading(false);
        } else if (this.mode == 1) {
            chartParams.replaceCache(1, items);
            chartParams.setReloading(false);
        } else if (this.mode == 3) {
            chartParams.replaceCache(1, items);
            chartParams.setReloading(false);
            // Passes ChartDataCache the index of the last new bar, for example 49 when 50 bars
            // arrived, then posts message 3, which UiHandler turns into
            // ChartSettings.reloadChartData.
            ChartDataCache.getInstance().prepareRange(chartParams.getCacheKey(), chartParams.getChart(),
                    mode, items.size() - 1);
            handler.sendEmptyMessage(mode);
        } else if (this.mode == 2) {
            chartParams.addHistory(items, true);
            chartParams.setLoaded(true);
            if (ChartDataCache.getInstance().hasPending(k, c)) {
                if (ChartDataCache.getInstance().isReady(k, c)) {
                    // Only when the key is both pending and ready is it reset if invalid and
                    // message 2 posted with the holder, which UiHandler uses to refresh the KPI
                    // view for that code and series.
                    ChartDataCache.getInstance().resetIfInvalid(k, c);
                    handler.sendMessage(handler.obtainMessage(mode, holder));
                }
            }
            chartParams.setReloading(false);
            chartParams.setLoading(false);
        } else {
            chartParams.setReloading(false);
            chartParams.setLoading(false);
        }
    }

    @Override
    public void request() {
        if (this.mode == 2)// 首次加载：已有缓存则不再请求
        {
            // Retries from onFailure also pass through here, so in mode 2 a buffer that already
            // holds items sends nothing and no callback follows; only the flags are cleared.
            if (chartParams.getItems().size() == 0) {
                HttpSender h = new HttpSender();
                h.setCallback(this);
                h.sendAsync(body);
            } else {
                chartParams.setReloading(false);
                chartParams.setLoading(false);
            }
        } else {
            HttpSender h = new HttpSender();
            h.setCallback(this);
            h.sendAsync(body);
        }
    }
}
