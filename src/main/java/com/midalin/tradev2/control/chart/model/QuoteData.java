/*
 * Holds one instrument's quote snapshot. Most price-like fields are kept as display strings, while
 * high, average price, previous close and buy price are doubles. The constructor fills the display
 * fields with placeholders, so the object can be shown before any real data is set. After that,
 * callers fill it field by field through the setters.
 */
package com.midalin.tradev2.control.chart.model;

public class QuoteData {
    private String ask;
    private double avgPrice;
    private String bid;
    private String changeRate;
    private String code;
    private String dayRange;
    private int dealCount;
    private double high;
    private String note;
    private String open;
    private String price;
    private double prevClose;
    private String remark;
    private int sign;
    private String time;
    private int tradeCount;
    private String unit;
    private double buyPrice;
    private String buyTime;
    private String sellTime;

    /**
     * code, buyTime, sellTime, avgPrice, high and buyPrice are not set here. They stay null or 0.0
     * until their setters run; buyPrice has no setter in this class.
     */
    public QuoteData() {
        // -1 rather than 0 marks the previous close as not yet set, so callers can tell it from a
        // real price.
        this.prevClose = -1.0d;
        // "--" is the empty-value placeholder, used for price, time, open, bid, ask and unit.
        this.price = "--";
        this.time = "--";
        this.tradeCount = 0;
        this.note = "";
        // Both percentage fields, dayRange and changeRate, start as "0.00%" instead of "--".
        this.dayRange = "0.00%";
        this.open = "--";
        this.remark = "";
        this.changeRate = "0.00%";
        this.sign = 0;
        this.bid = "--";
        this.ask = "--";
        this.dealCount = 0;
        this.unit = "--";
    }

    public int getTradeCount() {
        return this.tradeCount;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setTradeCount(int tradeCount) {
        this.tradeCount = tradeCount;
    }

    public void setDayRange(String dayRange) {
        this.dayRange = dayRange;
    }

    public int getSign() {
        return this.sign;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public String getTime() {
        return this.time;
    }

    public void setPrevClose(double prevClose) {
        this.prevClose = prevClose;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOpen() {
        return this.open;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns 0.0 until setAvgPrice has been called, because the constructor leaves this field at
     * its default.
     */
    public double getAvgPrice() {
        return this.avgPrice;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getHigh() {
        return this.high;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getPrice() {
        return this.price;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getDealCount() {
        return this.dealCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getAsk() {
        return this.ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public double getPrevClose() {
        return this.prevClose;
    }

    public double getBuyPrice() {
        return this.buyPrice;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public void setSellTime(String sellTime) {
        this.sellTime = sellTime;
    }
}
