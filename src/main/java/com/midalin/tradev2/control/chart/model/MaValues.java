/*
 * Holds six moving-average values for one chart point. Every slot starts as Float.NaN until its
 * setter runs.
 */
package com.midalin.tradev2.control.chart.model;

public class MaValues {
    private float ma1;
    private float ma2;
    private float ma3;
    private float ma4;
    private float ma5;
    private float ma6;

    /**
     * NaN rather than 0 keeps an unset average apart from a real value of zero. Callers must test
     * with Float.isNaN, because NaN compares unequal even to itself.
     */
    public MaValues() {
        this.ma1 = Float.NaN;
        this.ma2 = Float.NaN;
        this.ma3 = Float.NaN;
        this.ma4 = Float.NaN;
        this.ma5 = Float.NaN;
        this.ma6 = Float.NaN;
    }

    public float getMa1() {
        return this.ma1;
    }

    public void setMa1(float ma1) {
        this.ma1 = ma1;
    }

    public float getMa2() {
        return this.ma2;
    }

    public void setMa2(float ma2) {
        this.ma2 = ma2;
    }

    public float getMa3() {
        return this.ma3;
    }

    public void setMa3(float ma3) {
        this.ma3 = ma3;
    }

    public float getMa4() {
        return this.ma4;
    }

    public void setMa4(float ma4) {
        this.ma4 = ma4;
    }

    public float getMa5() {
        return this.ma5;
    }

    public void setMa5(float ma5) {
        this.ma5 = ma5;
    }

    public float getMa6() {
        return this.ma6;
    }

    public void setMa6(float ma6) {
        this.ma6 = ma6;
    }
}
