/*
 * Plain per-bar record filled through setters. Nothing here computes averages, trends or the
 * change rate, so each keeps its default until a caller sets it. The defaults differ by kind:
 * prices and trends start at 0, the four averages at NaN, and the change rate at "--". NaN never
 * compares equal, so test an unset average with Double.isNaN, not ==.
 */
package com.midalin.tradev2.control.chart.model;

/**
 * 一根K线：时间、开高低收、四条均线(未计算时为 NaN)、开高低收相对前收盘的涨跌(-1/0/1)及涨跌幅文字。
 */
public class Candle {
    /** yyyy-MM-dd HH:mm:ss */
    private String time;
    /**
     * Prices default to 0, a value that a real quote could also take, unlike the averages.
     */
    private double open;
    private double high;
    private double low;
    private double close;
    /**
     * NaN rather than 0, so an average that was never computed can be told apart from an average
     * equal to 0.
     */
    private double ma1 = Double.NaN;
    private double ma2 = Double.NaN;
    private double ma3 = Double.NaN;
    private double ma4 = Double.NaN;
    /**
     * A default of 0 is the middle of -1/0/1, so a bar whose trends are never set reads as
     * unchanged.
     */
    private int openTrend;
    private int highTrend;
    private int lowTrend;
    private int closeTrend;
    /** 第一根K线没有前收盘，显示 "--" */
    private String changeRate = "--";

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getMa1() {
        return ma1;
    }

    public void setMa1(double ma1) {
        this.ma1 = ma1;
    }

    public double getMa2() {
        return ma2;
    }

    public void setMa2(double ma2) {
        this.ma2 = ma2;
    }

    public double getMa3() {
        return ma3;
    }

    public void setMa3(double ma3) {
        this.ma3 = ma3;
    }

    public double getMa4() {
        return ma4;
    }

    public void setMa4(double ma4) {
        this.ma4 = ma4;
    }

    public int getOpenTrend() {
        return openTrend;
    }

    public void setOpenTrend(int openTrend) {
        this.openTrend = openTrend;
    }

    public int getHighTrend() {
        return highTrend;
    }

    public void setHighTrend(int highTrend) {
        this.highTrend = highTrend;
    }

    public int getLowTrend() {
        return lowTrend;
    }

    public void setLowTrend(int lowTrend) {
        this.lowTrend = lowTrend;
    }

    public int getCloseTrend() {
        return closeTrend;
    }

    public void setCloseTrend(int closeTrend) {
        this.closeTrend = closeTrend;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }
}
