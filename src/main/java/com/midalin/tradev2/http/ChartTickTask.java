/*
 * Fetches open, high, low and close candles over HTTP for one ChartBuffer and applies them
 * according to the task's mode. request() hands the body to HttpSender, whose worker thread later
 * calls onSuccess or onFailure. Both callbacks finish by clearing the buffer's loading or
 * reloading flag. Mode 2 appends history and notifies only when ChartDataCache reports the key
 * busy and ready. Modes 0, 1 and 3 replace cached data, and a reply code of 2003 additionally
 * starts a new password request. Once cancelled, the task ignores all callbacks.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.control.chart.indicator.ChartConfig;
import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.LoadingManager;
import com.midalin.tradev2.cache.ServerMessageHandler;
import com.midalin.tradev2.chart.cache.ChartBuffer;
import com.midalin.tradev2.util.CommonUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ChartTickTask extends RequestTask {

    private ChartBuffer chartParams;

    public ChartTickTask(ChartBuffer c, int r, byte[] b) {
        this.chartParams = c;
        this.mode = r;
        this.body = b;
        // Sets the inherited loading flag so that the final failure in RequestTask.onFailure posts
        // message 33 to UiHandler.
        setReloading(true);
    }

    @Override
    public void onFailure() {
        if (cancelled) {
            return;
        }
        // A failure with retries left resends the same body and does nothing else; flags are
        // cleared and SessionManager updated only after the last retry fails.
        if (this.retries > 0) {
            this.retries--;
            request();
        } else {
            if (this.mode == 0) {
                chartParams.setLoading(false);
            } else if (this.mode == 1) {
                chartParams.setReloading(false);
            } else {
                String k = chartParams.getCacheKey();
                ChartConfig cp = chartParams.getChart();
                ChartHolder holder = new ChartHolder();
                holder.setCode(chartParams.getCacheKey());
                holder.setSeries(chartParams.getChart());

                chartParams.setLoaded(true);
                if (ChartDataCache.getInstance().isBusy(k, cp)) {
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
        // Unregisters from SessionManager first, so every return path below has already left it.
        super.onSuccess(data);
        List<Candle> items = new ArrayList<Candle>();
        String k = chartParams.getCacheKey();
        ChartConfig c = chartParams.getChart();
        ChartHolder holder = new ChartHolder();
        holder.setCode(chartParams.getCacheKey());
        holder.setSeries(chartParams.getChart());
        try {
            ClientState state = PacketBuilder.parseResponse(data);
            String code = state.getCode();
            if (code.equals("0")) {
                ByteBuffer bb = state.getBody();
                bb.get();
                bb.get();
                // Two bytes and a short are skipped before the int record count; their content is
                // not used here.
                bb.getShort();
                int count = bb.getInt();
                for (int i = 0; i < count; i++) {
                    Candle b = new Candle();
                    // The long time is turned into its decimal digits, parsed with the chart's
                    // date pattern and reformatted as yyyy-MM-dd HH:mm:ss.
                    b.setTime(CommonUtils.formatDateWithPattern(CommonUtils.parseDate("" + bb.getLong(), chartParams.getChart().getDateFormat()), "yyyy-MM-dd HH:mm:ss"));
                    b.setOpen(bb.getDouble());
                    b.setHigh(bb.getDouble());
                    b.setLow(bb.getDouble());
                    b.setClose(bb.getDouble());
                    // Each candle takes 44 bytes: an 8-byte time, four doubles and an ignored
                    // trailing int; a count of 3 therefore reads 132 bytes after the 8-byte
                    // prefix.
                    bb.getInt();
                    items.add(b);
                }
            } else {
                // On code 2003 LoadingManager.status is set and ServerMessageHandler sends a
                // password request to the shared url; the mode-based cleanup below still runs
                // afterwards.
                if (code.equals("2003")) {
                    LoadingManager.status = 113;
                    ServerMessageHandler.getInstance().sendPasswordRequest(HttpSender.url);
                }
                // Error codes, parse exceptions and empty lists share one treatment: mode 2 marks
                // the buffer loaded and may notify, while modes 0, 1 and 3 only reset their flag.
                if (this.mode == 2) {
                    chartParams.setLoaded(true);
                    if (ChartDataCache.getInstance().isBusy(k, c)) {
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
                if (ChartDataCache.getInstance().isBusy(k, c)) {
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
                if (ChartDataCache.getInstance().isBusy(k, c)) {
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
            // Gives ChartDataCache the index of the last received candle, 99 for 100 candles, then
            // posts message 3 so UiHandler calls ChartSettings.reloadChartData.
            ChartDataCache.getInstance().prepareRange(chartParams.getCacheKey(), chartParams.getChart(),
                    mode, items.size() - 1);
            handler.sendEmptyMessage(mode);
        } else if (this.mode == 2) {
            chartParams.addHistory(items, true);
            chartParams.setLoaded(true);
            if (ChartDataCache.getInstance().isBusy(k, c)) {
                if (ChartDataCache.getInstance().isReady(k, c)) {
                    // Reset and notification happen only when the cache is both busy and ready for
                    // this key; message 2 carries the holder so UiHandler can refresh the KPI view
                    // for that code and series.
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
            // A retry in mode 2 also comes through here; if the buffer already has items, nothing
            // is sent and no callback will arrive.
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
