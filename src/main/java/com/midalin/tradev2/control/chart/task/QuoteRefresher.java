/*
 * Polls for chart updates on a background thread. After each interval it checks that the network
 * is up and Main.state is 0. It then either requests history for chart types 0 and 2, or reloads
 * the selected series through ChartDataCache for types 1 and 3. The constructor stores itself as
 * the static instance, and start runs that instance as its Runnable.
 */
package com.midalin.tradev2.control.chart.task;

import android.content.Context;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.util.CommonUtils;

public class QuoteRefresher implements Runnable {
    private static QuoteRefresher instance;
    // Refresh interval in milliseconds
    public static int interval = 10000;
    private Thread worker;
    public boolean running = false;

    public QuoteRefresher() {
        // Setting the static field here is what lets getInstance use a bare new call.
        instance = this;
        this.running = true;
    }

    public static QuoteRefresher getInstance() {
        if (instance == null) {
            new QuoteRefresher();
        }
        return instance;
    }

    public void stop() {
        if (this.worker != null && this.worker.isAlive()) {
            this.worker.interrupt();
        }
        this.running = false;
    }

    public void start() {
        // Interrupts any live worker first, so normally only one polling loop runs at a time.
        if (this.worker != null && this.worker.isAlive()) {
            this.worker.interrupt();
        }
        this.running = true;
        this.worker = new Thread(instance);
        this.worker.start();
    }

    @Override
    public void run() {
        try {
            // The first poll happens one full interval after start, not at once.
            Thread.sleep((long) interval);
            while (this.running) {
                if (CommonUtils.isNetworkAvailable((Context) Main.getInstance()) && Main.state == 0) {
                    if (ChartSettings.chartType == 2 || ChartSettings.chartType == 0) {
                        try {
                            HistoryRequester.getInstance().requestHistory(ChartSettings.currentSymbol);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (ChartSettings.chartType == 3 || ChartSettings.chartType == 1) {
                        try {
                            // Reloads only when the cache accepts the current symbol and the
                            // selected series.
                            if (ChartDataCache.getInstance().validateData(ChartSettings.currentSymbol, ChartKpi.selectedSeries)) {
                                ChartDataCache.getInstance().loadSeries(3, ChartDataCache.getInstance().getChartData(ChartKpi.selectedSeries), ChartSettings.currentSymbol);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Thread.sleep((long) interval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
