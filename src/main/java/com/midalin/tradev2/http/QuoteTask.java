/*
 * Probes one server line, described by a ChartSeries, and records whether it answered, using
 * static counters on LineManager shared by all probes. In mode 31 every probe that finishes, by
 * failure or by reply, adds one to LineManager.failCount, and a finishing probe that finds the
 * count equal to the number of lines posts an empty message 31. Each failed probe, whether by
 * transport failure, error code or exception, adds one to successCount, marks its line unavailable
 * and adds 999999 to its timestamp. In mode 32 a good reply lets the first line through
 * tryStartTesting take over HttpSender.url and request the line list, and once successCount
 * reaches the line count, message 41 is posted.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.control.chart.model.ChartSeries;
import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.LineManager;

/**
 * Probes one line. setChartModel must be called first, because request(), onFailure() and
 * onSuccess() all dereference chartModel.
 */
public class QuoteTask extends RequestTask {
    private ChartSeries chartModel;

    public QuoteTask(byte[] data) {
        body = data;
    }

    @Override
    public void onFailure() {
        if (!this.cancelled) {
            if (mode == 31) {
                // With three lines and failCount starting at 0, the third probe to finish, good or
                // bad, brings it to 3 and triggers the message.
                synchronized (LineManager.class) { LineManager.failCount++; }
            }
            synchronized (LineManager.class) { LineManager.successCount++; }
            chartModel.setAvailable(false);
            // There is no retry here; the old timestamp is pushed forward instead of being set
            // from the clock.
            chartModel.setTimestamp(chartModel.getTimestamp() + 999999L);
            if (mode == 32) {
                chartModel.setSelected(false);
                if (LineManager.successCount == LineManager.getInstance()
                        .getLines().size()) {
                    handler.sendMessage(handler.obtainMessage(41,
                            "所有服务器都不可用"));
                    // When every line has failed in mode 32, this line is left selected although
                    // it is marked unavailable.
                    chartModel.setSelected(true);
                }
            } else if (mode == 31) {
                if (LineManager.failCount == LineManager.getInstance().getLines()
                        .size()) {
                    handler.sendEmptyMessage(mode);
                }
            }
            super.onFailure();
        }
    }

    public void setChartModel(ChartSeries series) {
        this.chartModel = series;
    }

    @Override
    public void onSuccess(byte[] data) {
        if (!this.cancelled) {
            // Counted before the reply is parsed, so in mode 31 good and bad replies both count as
            // finished.
            if (mode == 31) {
                synchronized (LineManager.class) { LineManager.failCount++; }
            }
            super.onSuccess(data);
            try {
                ClientState kRespond = PacketBuilder
                        .parseResponse(data);
                // An error code follows the same steps as onFailure, except that super.onSuccess
                // has already run.
                if (!kRespond.getCode().equals("0")) {
                    synchronized (LineManager.class) { LineManager.successCount++; }
                    chartModel.setAvailable(false);
                    chartModel.setTimestamp(chartModel.getTimestamp() + 999999L);
                    if (mode == 32) {
                        chartModel.setSelected(false);
                        if (LineManager.successCount == LineManager.getInstance()
                                .getLines().size()) {
                            handler.sendMessage(handler.obtainMessage(
                                    41, "所有服务器都不可用"));
                            chartModel.setSelected(true);
                        }
                    } else if (mode == 31) {
                        if (LineManager.failCount == LineManager.getInstance()
                                .getLines().size()) {
                            handler.sendEmptyMessage(mode);
                        }
                    }
                    return;
                }
                if (mode == 31) {
                    // Mode 31 only records the line as good with the current time; selection and
                    // HttpSender.url are not touched.
                    chartModel.setTimestamp(System.currentTimeMillis());
                    chartModel.setAvailable(true);
                } else if (mode == 32) {
                    // The first good line wins; once the test flag is set, a later good line is
                    // only marked available. The shared URL stays as it is and no line list is
                    // requested.
                    if (LineManager.getInstance().tryStartTesting()) {
                        chartModel.setTimestamp(System.currentTimeMillis());
                        chartModel.setAvailable(true);
                        chartModel.setSelected(false);
                        return;
                    }
                    // url is a static field of HttpSender, so this sets it for every sender, not
                    // just for this task.
                    HttpSender.url = chartModel.getUrl();
                    chartModel.setTimestamp(System.currentTimeMillis());
                    chartModel.setAvailable(true);
                    chartModel.setSelected(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                synchronized (LineManager.class) { LineManager.successCount++; }
                chartModel.setAvailable(false);
                chartModel.setTimestamp(chartModel.getTimestamp() + 999999L);
                if (mode == 32) {
                    chartModel.setSelected(false);
                    if (LineManager.successCount == LineManager.getInstance()
                            .getLines().size()) {
                        handler.sendMessage(handler.obtainMessage(
                                41, "所有服务器都不可用"));
                        chartModel.setSelected(true);
                    }
                    return;
                } else if (mode == 31) {
                    if (LineManager.failCount == LineManager.getInstance()
                            .getLines().size()) {
                        handler.sendEmptyMessage(mode);
                    }
                }
                return;
            }
            // Reached only after a good reply; in mode 32 that means this line won
            // tryStartTesting, so it posts a progress message and asks LineManager for the line
            // list.
            if (mode == 31) {
                if (LineManager.failCount == LineManager.getInstance().getLines()
                        .size()) {
                    handler.sendEmptyMessage(mode);
                }
            } else if (mode == 32) {
                handler.sendMessage(handler.obtainMessage(
                        21, "获取服务器版本。。"));
                LineManager.getInstance().requestLineList();
            }
        }
    }

    @Override
    public void request() {
        HttpSender sender = new HttpSender();
        sender.setCallback(this);
        // Each probe targets its own line's URL rather than the shared HttpSender.url.
        sender.sendAsyncTo(body, chartModel.getUrl());
    }

}
