/*
 * Plain holder filled by setters, one object per MACD bar; previous carries the server's MACD
 * value. The class neither computes nor checks the three numbers, so any value never set reads as
 * 0.
 */
package com.midalin.tradev2.control.chart.model;

/**
 * MACD 指标的一根柱：时间与服务器给出的 MACD(previous)、DIFF、DEA 值，顺序同报文与缓存文件。
 */
public class BarItem {
    /** yyyy-MM-dd HH:mm:ss */
    private String time;
    private double previous;
    private double diff;
    private double dea;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getPrevious() {
        return previous;
    }

    public void setPrevious(double previous) {
        this.previous = previous;
    }

    public double getDiff() {
        return diff;
    }

    public void setDiff(double diff) {
        this.diff = diff;
    }

    public double getDea() {
        return dea;
    }

    public void setDea(double dea) {
        this.dea = dea;
    }
}
