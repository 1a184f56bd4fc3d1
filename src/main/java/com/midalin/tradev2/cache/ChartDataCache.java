/*
 * Keeps one RequestManager per chart code, each holding per-cacheKey series groups of three
 * parallel series read as Candle, BarItem and ChartBar records, and drives their paging.
 * initSymbol or initSymbolByKey must run first to create the manager and group and issue the
 * initial requests, since applyScale, prepareRange, isBusy and getLock read chartMap entries
 * without a null check. prepareRange clamps a requested shift to what all three series hold,
 * applies it via setPoint, and calls loadSeries when a side cache runs low. loadSeries fans out to
 * loadHistory, loadSecondaryHistory and loadTertiaryHistory, each of which picks an anchor time,
 * builds a packet and fires a request task carrying the buffer. validateData and resetIfInvalid
 * check that the three series stay aligned under the group's lock.
 */
package com.midalin.tradev2.cache;

import com.midalin.tradev2.control.chart.indicator.ChartConfig;
import com.midalin.tradev2.control.chart.model.BarItem;
import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.control.chart.model.ChartBar;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.http.ChartKlineTask;
import com.midalin.tradev2.http.ChartTickTask;
import com.midalin.tradev2.http.HistoryDataTask;
import com.midalin.tradev2.request.RequestManager;
import com.midalin.tradev2.chart.cache.ChartBuffer;
import com.midalin.tradev2.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChartDataCache {

    private static ChartDataCache instance;
    /**
     * Maps a chart code string to its RequestManager. One manager is shared by every cacheKey of
     * that code, and each cacheKey gets its own series group inside it.
     */
    private Map chartMap = new HashMap();

    /**
     * mode: 0 size must equal need, 1 size must be at least need, 2 size must be below need.
     * side: 0 left cache, 1 items, 2 right cache.
     */
    private boolean checkCandleCount(int n, int mode, int need, ChartBuffer data) {
        // The result starts true, and only the size test for the chosen side and mode can clear
        // it; an unknown side or mode returns false. Example: side 0, mode 1, need 150 with 120
        // left-cached records gives 120 < 150, so false, which prepareRange reads as a need to
        // load more.
        boolean isLoad = true;
        switch (mode) {

            case 0:
                switch (n) {
                    case 0:
                        if (data.getLeftCache().size() != need) {
                            isLoad = false;
                        }
                        break;
                    case 1:
                        if (data.getItems().size() != need) {
                            isLoad = false;
                        }
                        break;
                    case 2:
                        if (data.getRightCache().size() != need) {
                            isLoad = false;
                        }
                        break;
                    default:
                        isLoad = false;
                }
                break;
            case 1:
                switch (n) {
                    case 0:
                        if (data.getLeftCache().size() < need) {
                            isLoad = false;
                        }
                        break;
                    case 1:
                        if (data.getItems().size() < need) {
                            isLoad = false;
                        }

                        break;
                    case 2:
                        if (data.getRightCache().size() < need) {
                            isLoad = false;
                        }
                        break;
                    default:
                        isLoad = false;
                }
                break;
            case 2:
                switch (n) {

                    case 0:
                        if (data.getLeftCache().size() >= need) {
                            isLoad = false;
                        }
                        break;

                    case 1:
                        if (data.getItems().size() >= need) {
                            isLoad = false;
                        }

                        break;
                    case 2:
                        if (data.getRightCache().size() >= need) {
                            isLoad = false;
                        }
                        break;
                    default:
                        isLoad = false;
                }
                break;
            default:
                isLoad = false;
        }

        return isLoad;
    }

    /**
     * Creates the single instance on first call, so every caller shares the same chartMap.
     */
    public static ChartDataCache getInstance() {
        if (instance == null) {
            instance = new ChartDataCache();
        }
        return instance;
    }


    public RequestManager getChartData(ChartConfig chart) {
        // Returns null when the code was never initialised or after clear().
        return (RequestManager) chartMap.get(chart.getCode());
    }

    /**
     * d picks the direction. 0 pages older data before the oldest known record, 1 pages newer data
     * after the newest, and 3 fetches after the last item only while the right cache is empty. Any
     * other d skips all guards, leaves the timestamp empty and sends the request with time -1.
     */
    public void loadHistory(int d, ChartBuffer data) {

        // Both guards are needed because the anchor time is read from items; with no items the
        // get(0) below would fail.
        if (!data.isLoaded()) {
            return;
        }
        if (data.getItems().size() == 0) {
            return;
        }
        String timestamp = "";
        if (d == 0) {
            // The loading flag blocks a second leftward request while one is outstanding. It is
            // set before the size check, so the limit branch has to clear it again.
            if (data.isLoading()) {
                return;
            } else {
                data.setLoading(true);
            }
            // Older history stops growing at 3000 records in total. The flag is reset here because
            // this path sends no request.
            if (data.totalSize() >= 3000) {
                data.setLoading(false);
                return;
            }
            // The anchor is the oldest record held: the first of the left cache, or the first item
            // when nothing has been cached on the left yet.
            if (data.getLeftCache().size() == 0) {
                timestamp = ((Candle) data.getItems().get(0)).getTime();
            } else {
                timestamp = ((Candle) data.getLeftCache().getFirst()).getTime();
            }

        } else if (d == 1) {
            // Rightward and mode 3 requests share the reloading flag, so only one of them runs at
            // a time.
            if (data.isReloading()) {
                return;
            } else {
                data.setReloading(true);
            }
            // The anchor is the newest record held: the last of the right cache, or the last item
            // when the right cache is empty.
            if (data.getRightCache().size() == 0) {
                timestamp = ((Candle) data.getItems().get(data.getItems().size() - 1)).getTime();
            } else {
                timestamp = ((Candle) data.getRightCache().getLast()).getTime();
            }

        } else if (d == 3) {
            if (data.isReloading()) {
                return;
            } else {
                data.setReloading(true);
            }

            // Mode 3 only refreshes directly after the visible items. If newer data is already
            // cached on the right, it clears its flag and sends nothing.
            if (data.getRightCache().size() != 0) {
                data.setReloading(false);
                return;
            }
            timestamp = ((Candle) data.getItems().get(data.getItems().size() - 1)).getTime();
        }

        // Time -1 is sent only when no anchor was chosen. Otherwise the "yyyy-MM-dd HH:mm:ss"
        // string is converted with the chart's date format into a long.
        long parsedtime = -1;
        if (!"".equals(timestamp)) {
            parsedtime = CommonUtils.convertDateFormat(timestamp, "yyyy-MM-dd HH:mm:ss", data.getChart().getDateFormat());
        }
        // mode 3 is sent to the server as mode 1
        byte[] bytes = PacketBuilder.buildOrderRequest(Integer.valueOf(data.getChart().getCode()).intValue(), d == 3 ? 1 : d,
                200, parsedtime,
                Integer.valueOf((String) QuoteCache.getInstance().getQuotes(data.getCacheKey()).get(0)).intValue());

        // The packet asks for 200 records from the anchor and carries the integer parsed from the
        // first quote stored for the buffer's cache key. The chart code and that quote must parse
        // as integers, or Integer.valueOf throws before any request. The task gets the unmapped d,
        // so it still sees 3 although the packet says 1.
        ChartTickTask chartTickTask = new ChartTickTask(data, d, bytes);
        chartTickTask.setBody(bytes);
        chartTickTask.request();

    }

    /**
     * Each series is checked and loaded on its own, so only the short ones request more. For d 0
     * the part B size is compared with 150, and for d 1 the part C size; a series holding 149
     * triggers a load, one holding 150 does not. d 3 calls all three loaders without a size test
     * and relies on their own guards, and other d values do nothing.
     */
    public void loadSeries(int d, RequestManager chart, String cacheKey) {

        if (d == 0) {
            if (chart.getFirstSeriesPartB(cacheKey).size() < 150) {
                loadHistory(d, chart.getFirstSeries(cacheKey));
            }
            if (chart.getSecondSeriesPartB(cacheKey).size() < 150) {
                loadSecondaryHistory(d, chart.getSecondSeries(cacheKey));
            }
            if (chart.getThirdSeriesPartB(cacheKey).size() < 150) {
                loadTertiaryHistory(d, chart.getThirdSeries(cacheKey));
            }

        } else if (d == 1) {
            if (chart.getFirstSeriesPartC(cacheKey).size() < 150) {
                loadHistory(d, chart.getFirstSeries(cacheKey));
            }
            if (chart.getSecondSeriesPartC(cacheKey).size() < 150) {
                loadSecondaryHistory(d, chart.getSecondSeries(cacheKey));
            }
            if (chart.getThirdSeriesPartC(cacheKey).size() < 150) {
                loadTertiaryHistory(d, chart.getThirdSeries(cacheKey));
            }
        } else if (d == 3) {

            loadHistory(d, chart.getFirstSeries(cacheKey));
            loadSecondaryHistory(d, chart.getSecondSeries(cacheKey));
            loadTertiaryHistory(d, chart.getThirdSeries(cacheKey));

        }


    }

    /**
     * Walks the registry's symbol list, resolving each symbol to its ChartConfig through the
     * registry map, and calls alignAndClear on the group for cacheKey. Charts without a manager,
     * or without that group, are skipped.
     */
    public void refreshAll(String cacheKey) {

        List chartList = ChartSymbolRegistry.getInstance().getSymbolList();
        for (int i = 0; i < chartList.size(); i++) {

            ChartConfig chartConfig = (ChartConfig) ChartSymbolRegistry.getInstance().getChartMap()
                    .get(chartList.get(i));
            if (chartMap.get(chartConfig.getCode()) != null && ((RequestManager) chartMap.get(chartConfig.getCode())).getSeriesGroup(cacheKey) != null) {

                ((RequestManager) chartMap.get(chartConfig.getCode())).getSeriesGroup(cacheKey).alignAndClear();
            }
        }

    }

    /**
     * Creates the manager on the first use of a chart code, otherwise adds the cacheKey's series
     * to the existing one. All three series are then requested every time, even when data is
     * already held; initSymbolByKey is the variant that skips filled series.
     */
    public void initSymbol(String cacheKey, ChartConfig chartConfig) {

        if (chartMap.get(chartConfig.getCode()) == null) {
            RequestManager chart = new RequestManager(chartConfig);
            chart.addSeries(cacheKey);
            chartMap.put(chartConfig.getCode(), chart);

        } else {
            ((RequestManager) chartMap.get(chartConfig.getCode()))
                    .addSeries(cacheKey);
        }
        ((RequestManager) chartMap.get(chartConfig.getCode()))
                .requestSeriesFirst(cacheKey);

        ((RequestManager) chartMap.get(chartConfig.getCode()))
                .requestSeriesSecond(cacheKey);

        ((RequestManager) chartMap.get(chartConfig.getCode()))
                .requestSeriesThird(cacheKey);
    }

    /**
     * d is the chart code, used directly as the chartMap key and to look up the ChartConfig in the
     * registry. The group is added only when it is missing.
     */
    public void initSymbolByKey(String cacheKey, String d) {

        if (chartMap.get(d) == null) {
            RequestManager chart = new RequestManager((ChartConfig) ChartSymbolRegistry.getInstance()
                    .getChartMap().get(d));
            chart.addSeries(cacheKey);
            chartMap.put(d, chart);

        } else {
            if (((RequestManager) chartMap.get(d)).getSeriesGroup(cacheKey) == null) {

                ((RequestManager) chartMap.get(d))
                        .addSeries(cacheKey);
            }

        }
        // Each series is requested only while its part A is empty, so repeated calls for the same
        // key and code do not refetch loaded data.
        if (((RequestManager) chartMap.get(d)).getFirstSeriesPartA(cacheKey).size() == 0) {
            ((RequestManager) chartMap.get(d))
                    .requestSeriesFirst(cacheKey);
        }

        if (((RequestManager) chartMap.get(d)).getSecondSeriesPartA(cacheKey).size() == 0) {
            ((RequestManager) chartMap.get(d))
                    .requestSeriesSecond(cacheKey);
        }

        if (((RequestManager) chartMap.get(d)).getThirdSeriesPartA(cacheKey).size() == 0) {
            ((RequestManager) chartMap.get(d))
                    .requestSeriesThird(cacheKey);
        }

    }


    /**
     * Clamps the scale to at most 2.0 and, when positive, to at least 0.5; negative values are rejected.
     */
    public boolean applyScale(String cacheKey, ChartConfig chartConfig, double number, int index) {
        // Requires the chart code to be in chartMap. An empty first series means there is nothing
        // to scale yet.
        if (((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeriesPartA(cacheKey).size() == 0) {
            return false;
        }

        // validateData takes and releases the group's write lock, so the caller must not already
        // hold the read lock of that same ReentrantReadWriteLock.
        if (!validateData(cacheKey, chartConfig)) {
            return false;
        }


        // Worked values: 3.0 becomes 2.0, 0.2 becomes 0.5, and 1.2 passes unchanged. 0 matches no
        // branch, so it is passed on as 0, while -0.1 returns false without touching the manager.
        if (number > 2.0) {
            number = 2.0;
        } else if (number > 0 && number < 0.5) {
            number = 0.5;
        } else if (number < 0) {
            return false;
        }
        ((RequestManager) chartMap.get(chartConfig.getCode())).setPoint(number, index, cacheKey);

        return true;
    }

    /**
     * Requires the chart code to be in chartMap. x is cut to the smallest matching part size of
     * the three series: part B for d 0, part C for d 1 and 3. Example: d 0, x 100 and part B sizes
     * 80, 120 and 60 leave x at 60. Any other d returns false before anything changes.
     */
    public boolean prepareRange(String cacheKey, ChartConfig chartConfig, int d, int x) {

        if (d == 0) {
            if (x > ((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeriesPartB(cacheKey).size()) {
                x = ((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeriesPartB(cacheKey).size();
            }
            if (x > ((RequestManager) chartMap.get(chartConfig.getCode())).getSecondSeriesPartB(cacheKey).size()) {
                x = ((RequestManager) chartMap.get(chartConfig.getCode())).getSecondSeriesPartB(cacheKey).size();
            }
            if (x > ((RequestManager) chartMap.get(chartConfig.getCode())).getThirdSeriesPartB(cacheKey).size()) {
                x = ((RequestManager) chartMap.get(chartConfig.getCode())).getThirdSeriesPartB(cacheKey).size();
            }

        } else if (d == 1) {
            if (x > ((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeriesPartC(cacheKey).size()) {
                x = ((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeriesPartC(cacheKey).size();
            }
            if (x > ((RequestManager) chartMap.get(chartConfig.getCode())).getSecondSeriesPartC(cacheKey).size()) {
                x = ((RequestManager) chartMap.get(chartConfig.getCode())).getSecondSeriesPartC(cacheKey).size();
            }
            if (x > ((RequestManager) chartMap.get(chartConfig.getCode())).getThirdSeriesPartC(cacheKey).size()) {
                x = ((RequestManager) chartMap.get(chartConfig.getCode())).getThirdSeriesPartC(cacheKey).size();
            }
        } else if (d == 3) {

            if (x > ((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeriesPartC(cacheKey).size()) {
                x = ((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeriesPartC(cacheKey).size();
            }
            if (x > ((RequestManager) chartMap.get(chartConfig.getCode())).getSecondSeriesPartC(cacheKey).size()) {
                x = ((RequestManager) chartMap.get(chartConfig.getCode())).getSecondSeriesPartC(cacheKey).size();
            }
            if (x > ((RequestManager) chartMap.get(chartConfig.getCode())).getThirdSeriesPartC(cacheKey).size()) {
                x = ((RequestManager) chartMap.get(chartConfig.getCode())).getThirdSeriesPartC(cacheKey).size();
            }

        } else {
            return false;
        }


        // The shift is applied only when at least one record can move. A zero or negative x leaves
        // the manager untouched and returns false, though the load checks below still run.
        boolean readyToRender = false;
        if (x > 0) {
            ((RequestManager) chartMap.get(chartConfig.getCode())).setPoint(d, x, cacheKey);
            readyToRender = true;
        } else {
            readyToRender = false;
        }


        // After the shift, more data is requested when any series' left cache (d 0) or right cache
        // (d 1) holds fewer than 150 records; d 3 never loads here.
        if (d == 0) {

            if (!checkCandleCount(0, 1, 150, ((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeries(cacheKey)) ||
                    !checkCandleCount(0, 1, 150, ((RequestManager) chartMap.get(chartConfig.getCode())).getSecondSeries(cacheKey)) ||
                    !checkCandleCount(0, 1, 150, ((RequestManager) chartMap.get(chartConfig.getCode())).getThirdSeries(cacheKey))) {

                loadSeries(d, (RequestManager) chartMap.get(chartConfig.getCode()), cacheKey);
            }


        } else if (d == 1) {
            if (!checkCandleCount(2, 1, 150, ((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeries(cacheKey)) ||
                    !checkCandleCount(2, 1, 150, ((RequestManager) chartMap.get(chartConfig.getCode())).getSecondSeries(cacheKey)) ||
                    !checkCandleCount(2, 1, 150, ((RequestManager) chartMap.get(chartConfig.getCode())).getThirdSeries(cacheKey))) {

                loadSeries(d, (RequestManager) chartMap.get(chartConfig.getCode()), cacheKey);
            }
        }

        return readyToRender;
    }

    /**
     * Returns the first series part A, or null when the chart, its group for cacheKey or that list
     * is missing. validateData casts its entries to Candle.
     */
    public List getPriceList(
            String cacheKey, ChartConfig chartConfig) {

        if (chartMap.get(chartConfig.getCode()) != null) {
            if (((RequestManager) chartMap.get(chartConfig.getCode()))
                    .getSeriesGroup(cacheKey) != null) {
                if (((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeriesPartA(cacheKey) != null) {
                    return ((RequestManager) chartMap.get(chartConfig.getCode())).getFirstSeriesPartA(cacheKey);
                } else {
                    return null;
                }

            } else {
                return null;
            }

        } else {
            return null;
        }

    }

    /**
     * Drops every manager. Afterwards the accessors return null, and the init methods must run
     * again before paging.
     */
    public void clear() {
        chartMap.clear();
    }

    /**
     * Uses the same guards, anchors and flags as loadHistory, applied to the second series read as
     * BarItem. The packet comes from buildModifyRequest and is sent by a HistoryDataTask.
     */
    public void loadSecondaryHistory(int d, ChartBuffer data) {

        if (!data.isLoaded()) {
            return;
        }
        if (data.getItems().size() == 0) {
            return;
        }
        String timestamp = "";
        if (d == 0) {

            if (data.isLoading()) {
                return;
            } else {
                data.setLoading(true);
            }
            if (data.totalSize() >= 3000) {
                // stop loading once the maximum size is reached
                data.setLoading(false);
                return;
            }
            if (data.getLeftCache().size() == 0) {
                timestamp = ((BarItem) data.getItems().get(0)).getTime();
            } else {
                timestamp = ((BarItem) data.getLeftCache().getFirst()).getTime();
            }

        } else if (d == 1) {

            if (data.isReloading()) {
                return;
            } else {
                data.setReloading(true);
            }

            if (data.getRightCache().size() == 0) {
                timestamp = ((BarItem) data.getItems().get(data.getItems().size() - 1)).getTime();
            } else {
                timestamp = ((BarItem) data.getRightCache().getLast()).getTime();
            }
        } else if (d == 3) {

            if (data.isReloading()) {
                return;
            } else {
                data.setReloading(true);
            }

            if (data.getRightCache().size() != 0) {
                data.setReloading(false);
                return;
            }
            timestamp = ((BarItem) data.getItems().get(data.getItems().size() - 1)).getTime();
        }

        long parsedtime = -1;
        if (!"".equals(timestamp)) {
            parsedtime = CommonUtils.convertDateFormat(timestamp, "yyyy-MM-dd HH:mm:ss", data.getChart().getDateFormat());
        }
        byte[] bytes = PacketBuilder.buildModifyRequest(Integer.valueOf(data.getChart().getCode()).intValue(),
                d == 3 ? 1 : d, 200, parsedtime,
                Integer.valueOf((String) QuoteCache.getInstance().getQuotes(data.getCacheKey()).get(0)).intValue());
        HistoryDataTask hisTask = new HistoryDataTask(data, d, bytes);
        hisTask.setBody(bytes);
        hisTask.request();

    }

    /**
     * Returns the second series part A, or null when the chart, its group or that list is missing.
     * validateData casts its entries to BarItem.
     */
    public List getVolumeList(
            String cacheKey, ChartConfig chartConfig) {

        if (chartMap.get(chartConfig.getCode()) != null) {
            if (((RequestManager) chartMap.get(chartConfig.getCode()))
                    .getSeriesGroup(cacheKey) != null) {
                if (((RequestManager) chartMap.get(chartConfig.getCode())).getSecondSeriesPartA(cacheKey) != null) {
                    return ((RequestManager) chartMap.get(chartConfig.getCode())).getSecondSeriesPartA(cacheKey);
                } else {
                    return null;
                }

            } else {
                return null;
            }

        } else {
            return null;
        }

    }

    /**
     * Uses the same guards, anchors and flags as loadHistory, applied to the third series read as
     * ChartBar. The packet comes from buildCancelRequest and is sent by a ChartKlineTask.
     */
    public void loadTertiaryHistory(int d, ChartBuffer data) {

        if (!data.isLoaded()) {
            return;
        }
        if (data.getItems().size() == 0) {
            return;
        }
        String timestamp = "";
        if (d == 0) {
            if (data.isLoading()) {
                return;
            } else {
                data.setLoading(true);
            }
            if (data.totalSize() >= 3000) {
                // stop loading once the maximum size is reached
                data.setLoading(false);
                return;
            }
            if (data.getLeftCache().size() == 0) {
                timestamp = ((ChartBar) data.getItems().get(0)).getTime();
            } else {
                timestamp = ((ChartBar) data.getLeftCache().getFirst()).getTime();
            }

        } else if (d == 1) {

            if (data.isReloading()) {
                return;
            } else {
                data.setReloading(true);
            }

            if (data.getRightCache().size() == 0) {
                timestamp = ((ChartBar) data.getItems().get(data.getItems().size() - 1)).getTime();
            } else {
                timestamp = ((ChartBar) data.getRightCache().getLast()).getTime();
            }
        } else if (d == 3) {

            if (data.isReloading()) {
                return;
            } else {
                data.setReloading(true);
            }

            if (data.getRightCache().size() != 0) {
                data.setReloading(false);
                return;
            }
            timestamp = ((ChartBar) data.getItems().get(data.getItems().size() - 1)).getTime();
        }

        long parsedtime = -1;
        if (!"".equals(timestamp)) {
            parsedtime = CommonUtils.convertDateFormat(timestamp, "yyyy-MM-dd HH:mm:ss", data.getChart().getDateFormat());
        }
        byte[] bytes = PacketBuilder.buildCancelRequest(Integer.valueOf(data.getChart().getCode()).intValue(),
                d == 3 ? 1 : d, 200, parsedtime,
                Integer.valueOf((String) QuoteCache.getInstance().getQuotes(data.getCacheKey()).get(0)).intValue());
        ChartKlineTask klineTask = new ChartKlineTask(data, d, bytes);
        klineTask.setBody(bytes);
        klineTask.request();

    }

    /**
     * The symbol parameter is the cache key. Returns the third series part A, or null when the
     * chart, its group or that list is missing.
     */
    public List getTimeList(String symbol, ChartConfig chartConfig) {
        if (chartMap.get(chartConfig.getCode()) != null) {
            if (((RequestManager) chartMap.get(chartConfig.getCode()))
                    .getSeriesGroup(symbol) != null) {
                if (((RequestManager) chartMap.get(chartConfig.getCode())).getThirdSeriesPartA(symbol) != null) {
                    return ((RequestManager) chartMap.get(chartConfig.getCode())).getThirdSeriesPartA(symbol);

                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Has no null checks, so the chart and its group must exist. Returns the group's isTickReady
     * value.
     */
    public boolean isBusy(String cacheKey, ChartConfig chartConfig) {
        return ((RequestManager) (chartMap
                .get(chartConfig.getCode()))).getSeriesGroup(cacheKey).isTickReady();
    }

    /**
     * && binds tighter than ?:, so the group's isBarReady is read only when both the chart and the
     * group exist; otherwise the result is false.
     */
    public boolean isReady(String cacheKey, ChartConfig chartConfig) {
        return chartMap.get(chartConfig.getCode()) != null &&
                ((RequestManager) chartMap.get(chartConfig.getCode())).getSeriesGroup(cacheKey) != null
                ? ((RequestManager) chartMap.get(chartConfig.getCode()))
                .getSeriesGroup(cacheKey).isBarReady()
                : false;
    }

    /**
     * Same shape as isReady, but returns the group's isKlineReady.
     */
    public boolean hasPending(String cacheKey, ChartConfig chartConfig) {
        return chartMap.get(chartConfig.getCode()) != null &&
                ((RequestManager) chartMap.get(chartConfig.getCode()))
                        .getSeriesGroup(cacheKey) != null
                ? ((RequestManager) chartMap.get(chartConfig.getCode()))
                .getSeriesGroup(cacheKey).isKlineReady()
                : false;
    }

    /**
     * A nested ternary that gives the group's isReady, or false when the chart or group is
     * missing.
     */
    public boolean isComplete(String cacheKey, ChartConfig chartConfig) {
        return chartMap.get(chartConfig.getCode()) != null ?
                ((RequestManager) chartMap.get(chartConfig.getCode()))
                        .getSeriesGroup(cacheKey) != null
                        ? ((RequestManager) chartMap.get(chartConfig.getCode()))
                        .getSeriesGroup(cacheKey).isReady()
                        : false
                : false;
    }

    /**
     * Returns the first series' window size, but only once the second series part A holds at least
     * one record. A missing chart, group or list, or an empty list, gives 0.
     */
    public int getCount(String cacheKey, ChartConfig chartConfig) {

        return chartMap.get(chartConfig.getCode()) != null &&
                ((RequestManager) chartMap.get(chartConfig.getCode()))
                        .getSeriesGroup(cacheKey) != null &&
                ((RequestManager) chartMap.get(chartConfig.getCode()))
                        .getSecondSeriesPartA(cacheKey) != null &&
                ((RequestManager) chartMap.get(chartConfig.getCode()))
                        .getSecondSeriesPartA(cacheKey).size() != 0
                ? ((RequestManager) chartMap.get(chartConfig.getCode()))
                .getFirstSeries(cacheKey).getWindowSize() : 0;
    }

    /**
     * True only when the chart has a manager and that manager has a group for cacheKey.
     */
    public boolean hasSymbol(String cacheKey, ChartConfig chartConfig) {

        return getChartData(chartConfig) != null &&
                getChartData(chartConfig).getSeriesGroup(cacheKey) != null?true:false;
    }

    /**
     * Has no null checks, so call hasSymbol first, as validateData does.
     */
    public ReentrantReadWriteLock getLock(String cacheKey, ChartConfig chartConfig) {

        return getChartData(chartConfig).getSeriesGroup(cacheKey).getLock();
    }

    /**
     * Checks that the three series have the same size and matching first and last times.
     * An exception during the check counts as valid.
     */
    public boolean validateData(String cacheKey, ChartConfig chartConfig) {

        // This check must come before getLock, which would fail on a missing chart or group.
        if (!hasSymbol(cacheKey, chartConfig)) {
            return false;
        }
        ReentrantReadWriteLock lock = getLock(cacheKey, chartConfig);
        // The write lock is held for every read below and is released in finally, including on the
        // early returns.
        lock.writeLock().lock();
        try {
            // Sizes must match across all three lists; for example, 100, 100 and 99 records give
            // false.
            if (getTimeList(cacheKey, chartConfig).size() != getVolumeList(cacheKey, chartConfig).size() ||
                    getTimeList(cacheKey, chartConfig).size() != getPriceList(cacheKey, chartConfig).size()
                    ) {

                return false;
            }

            // Three empty lists count as aligned.
            if (getTimeList(cacheKey, chartConfig).size() == 0) {
                return true;
            }

            // Only the first and last time strings are compared, the third series against the
            // other two; interior records are not checked.
            if (
                    !((ChartBar) getTimeList(cacheKey, chartConfig).get(0)).getTime().equals(((BarItem) getVolumeList(cacheKey, chartConfig).get(0)).getTime())
                            || !((ChartBar) getTimeList(cacheKey, chartConfig).get(0)).getTime().equals(((Candle) getPriceList(cacheKey, chartConfig).get(0)).getTime())
                            || !((ChartBar) getTimeList(cacheKey, chartConfig).get(getTimeList(cacheKey, chartConfig).size() - 1)).getTime()
                            .equals(((Candle) getPriceList(cacheKey, chartConfig).get(getPriceList(cacheKey, chartConfig).size() - 1)).getTime())
                            || !((ChartBar) getTimeList(cacheKey, chartConfig).get(getTimeList(cacheKey, chartConfig).size() - 1)).getTime()
                            .equals(((BarItem) getVolumeList(cacheKey, chartConfig).get(getVolumeList(cacheKey, chartConfig).size() - 1)).getTime())


                            ) {
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            lock.writeLock().unlock();
        }

        return true;
    }

    /**
     * When validation fails, the group's syncTimes is called. A missing chart or group also fails
     * validation, and the lookup then throws; the catch prints the exception and returns.
     */
    public void resetIfInvalid(String cacheKey, ChartConfig chartConfig) {
        try {
            if (!validateData(cacheKey, chartConfig)) {
                getChartData(chartConfig).getSeriesGroup(cacheKey).syncTimes();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
