/*
 * Fields are only stored and returned, with no scaling here, so whichever caller converts prices
 * to pixels must set both halves of each pair. Both suffixes name a vertical position, and the
 * four PointCoord fields repeat the same two-layout split for their own values.
 */
package com.midalin.tradev2.control.chart.model;

/**
 * 一根K线的屏幕纵坐标。后缀 X 为竖屏K线图(类型1)的坐标，后缀 Y 为横屏K线图(类型3)的坐标；
 * max/min 为最高/最低价，bodyTop/bodyBottom 为开盘/收盘价，四个点为 MA1..MA4。
 */
public class KLineItem {
    /**
     * Each X/Y pair is one price placed on two charts; setting one half leaves the other at 0.
     */
    private float maxX;
    private float maxY;
    private float minX;
    private float minY;
    /**
     * bodyTop and bodyBottom are stored as given and nothing here orders them, so bodyTop is not
     * guaranteed to be the higher point on screen.
     */
    private float bodyTopX;
    private float bodyTopY;
    private float bodyBottomX;
    private float bodyBottomY;
    /**
     * These four stay null until set, unlike the float fields, which default to 0; read them only
     * after the item has been filled.
     */
    private PointCoord openPoint;
    private PointCoord closePoint;
    private PointCoord highPoint;
    private PointCoord lowPoint;

    public float getMaxX() {
        return maxX;
    }

    public void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    public float getMinX() {
        return minX;
    }

    public void setMinX(float minX) {
        this.minX = minX;
    }

    public float getMinY() {
        return minY;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public float getBodyTopX() {
        return bodyTopX;
    }

    public void setBodyTopX(float bodyTopX) {
        this.bodyTopX = bodyTopX;
    }

    public float getBodyTopY() {
        return bodyTopY;
    }

    public void setBodyTopY(float bodyTopY) {
        this.bodyTopY = bodyTopY;
    }

    public float getBodyBottomX() {
        return bodyBottomX;
    }

    public void setBodyBottomX(float bodyBottomX) {
        this.bodyBottomX = bodyBottomX;
    }

    public float getBodyBottomY() {
        return bodyBottomY;
    }

    public void setBodyBottomY(float bodyBottomY) {
        this.bodyBottomY = bodyBottomY;
    }

    public PointCoord getOpenPoint() {
        return openPoint;
    }

    public void setOpenPoint(PointCoord openPoint) {
        this.openPoint = openPoint;
    }

    public PointCoord getClosePoint() {
        return closePoint;
    }

    public void setClosePoint(PointCoord closePoint) {
        this.closePoint = closePoint;
    }

    public PointCoord getHighPoint() {
        return highPoint;
    }

    public void setHighPoint(PointCoord highPoint) {
        this.highPoint = highPoint;
    }

    public PointCoord getLowPoint() {
        return lowPoint;
    }

    public void setLowPoint(PointCoord lowPoint) {
        this.lowPoint = lowPoint;
    }
}
