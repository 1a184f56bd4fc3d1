/*
 * Holds one commodity's intraday chart state, keyed by a code that is fixed at construction.
 * reset() returns everything except the code and the loading flag to the empty state, so a chart
 * can reload without a new object. Callers fill the points list and the two seven-entry label
 * arrays in place through their getters, because there are no setters for them. getUpdateTime
 * reads the last point's time so that incremental requests can resume from there.
 */
package com.midalin.tradev2.chart.cache;

import com.midalin.tradev2.control.chart.model.PricePoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一个商品的分时数据：数据点、价格轴范围与七个刻度标签、昨结算价与开盘价等行情头信息。
 */
public class ChartData {
    private String code;
    /**
     * reset() does not touch this flag, so a request in flight keeps its loading mark across a
     * reset.
     */
    private boolean loading = false;
    /** 完整加载(请求类型4)已收到数据点 */
    private boolean initialized;
    private List<PricePoint> points;
    private float minPrice;
    private float maxPrice;
    private float axisMin;
    private float axisMax;
    private String[] priceLabels;
    private String[] percentLabels;
    /** 昨结算价，涨跌与百分比刻度的基准；0 表示没有 */
    private double presetPrice;
    private String presetPriceText;
    private double lastPrice;
    private String lastPriceText;
    /** lastPrice 相对 presetPrice 的涨跌：-1/0/1 */
    private int trend;

    /**
     * reset() supplies every starting value, so apart from loading the fields have no initialisers
     * of their own.
     */
    public ChartData(String code) {
        this.code = code;
        reset();
    }

    /**
     * 清空数据点与行情头，回到尚未加载的状态。
     */
    public void reset() {
        initialized = false;
        // reset() makes a fresh list rather than calling clear(), so a list obtained earlier from
        // getPoints keeps its old points.
        points = new ArrayList<PricePoint>();
        minPrice = 0;
        maxPrice = 0;
        axisMin = 0;
        axisMax = 0;
        // Each array has seven slots, and every slot shows "--" until it is filled; with no
        // setter, writers change these arrays in place.
        priceLabels = new String[7];
        percentLabels = new String[7];
        Arrays.fill(priceLabels, "--");
        Arrays.fill(percentLabels, "--");
        presetPrice = 0;
        presetPriceText = "--";
        // lastPrice is -1 after a reset until setLastPrice is called, while presetPrice starts at
        // 0.
        lastPrice = -1;
        lastPriceText = "--";
        trend = 0;
    }

    public String getCode() {
        return code;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public List<PricePoint> getPoints() {
        return points;
    }

    /**
     * 最后一个数据点的时间(yyyy-MM-dd HH:mm:ss)，增量请求从这里接着取；没有数据点时为空串。
     */
    public String getUpdateTime() {
        // With no points this returns the empty string instead of reading index -1, which would
        // throw.
        if (points.size() == 0) {
            return "";
        }
        return points.get(points.size() - 1).getTime();
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public float getAxisMin() {
        return axisMin;
    }

    public void setAxisMin(float axisMin) {
        this.axisMin = axisMin;
    }

    public float getAxisMax() {
        return axisMax;
    }

    public void setAxisMax(float axisMax) {
        this.axisMax = axisMax;
    }

    public String[] getPriceLabels() {
        return priceLabels;
    }

    public String[] getPercentLabels() {
        return percentLabels;
    }

    public double getPresetPrice() {
        return presetPrice;
    }

    public void setPresetPrice(double presetPrice) {
        this.presetPrice = presetPrice;
    }

    public void setPresetPriceText(String presetPriceText) {
        this.presetPriceText = presetPriceText;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getLastPriceText() {
        return lastPriceText;
    }

    public void setLastPriceText(String lastPriceText) {
        this.lastPriceText = lastPriceText;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }
}
