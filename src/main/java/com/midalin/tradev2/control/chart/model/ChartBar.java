/*
 * Plain holder for one KDJ bar, filled by setters; the class neither computes nor checks K, D or
 * J, so any value never set reads as 0.
 */
package com.midalin.tradev2.control.chart.model;

/**
 * KDJ 指标的一根柱：时间与服务器给出的 K、D、J 值。
 */
public class ChartBar {
    /** yyyy-MM-dd HH:mm:ss */
    private String time;
    private double k;
    private double d;
    private double j;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getK() {
        return k;
    }

    public void setK(double k) {
        this.k = k;
    }

    public double getD() {
        return d;
    }

    public void setD(double d) {
        this.d = d;
    }

    public double getJ() {
        return j;
    }

    public void setJ(double j) {
        this.j = j;
    }
}
