/*
 * Stores two floats and nothing else; both are vertical screen positions, and each is 0 until its
 * setter runs.
 */
package com.midalin.tradev2.control.chart.model;

/**
 * 一个均线值的两个纵坐标：x 为竖屏K线图(类型1)，y 为横屏K线图(类型3)。
 */
public class PointCoord {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
