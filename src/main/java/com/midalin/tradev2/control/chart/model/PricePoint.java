/*
 * Plain holder for one intraday point, filled through setters. Numbers and their display texts are
 * separate fields and nothing here keeps them in step, so a caller that changes a price must also
 * set its text. Coordinates are stored already computed for both layouts. ChartData.getUpdateTime
 * reads the time of the last point to continue loading.
 */
package com.midalin.tradev2.control.chart.model;

/**
 * 分时图的一个数据点：时间、价格、均价、涨跌，以及竖屏(0)和横屏(2)两套屏幕坐标。
 */
public class PricePoint {
    /** yyyy-MM-dd HH:mm:ss */
    private String time;
    private double price;
    /**
     * The text fields have no default and are null until set, unlike the "--" placeholders that
     * ChartData uses.
     */
    private String priceText;
    private double averagePrice;
    private String averagePriceText;
    /** 相对昨结算价的涨跌：-1/0/1 */
    private int trend;
    /**
     * Unlike trend, whose default 0 reads as unchanged, this stays null until set.
     */
    private String changePercentText;
    /**
     * The first three fields form one coordinate set and the secondary three form the other; in
     * each set, one x is shared by the price height and the average height.
     */
    private float x;
    private float priceY;
    private float averageY;
    private float secondaryX;
    private float secondaryPriceY;
    private float secondaryAverageY;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getAveragePriceText() {
        return averagePriceText;
    }

    public void setAveragePriceText(String averagePriceText) {
        this.averagePriceText = averagePriceText;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    public String getChangePercentText() {
        return changePercentText;
    }

    public void setChangePercentText(String changePercentText) {
        this.changePercentText = changePercentText;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getPriceY() {
        return priceY;
    }

    public void setPriceY(float priceY) {
        this.priceY = priceY;
    }

    public float getAverageY() {
        return averageY;
    }

    public void setAverageY(float averageY) {
        this.averageY = averageY;
    }

    public float getSecondaryX() {
        return secondaryX;
    }

    public void setSecondaryX(float secondaryX) {
        this.secondaryX = secondaryX;
    }

    public float getSecondaryPriceY() {
        return secondaryPriceY;
    }

    public void setSecondaryPriceY(float secondaryPriceY) {
        this.secondaryPriceY = secondaryPriceY;
    }

    public float getSecondaryAverageY() {
        return secondaryAverageY;
    }

    public void setSecondaryAverageY(float secondaryAverageY) {
        this.secondaryAverageY = secondaryAverageY;
    }
}
