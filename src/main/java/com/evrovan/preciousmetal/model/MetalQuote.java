/*
 * Serializable quote for one traded product, holding identity (code, name, exchange, type), prices
 * kept as strings, times, volume, change values, a changed flag and a sort index. setPrice
 * refreshes an existing quote in place from a newer one, so a holder of this object sees new
 * prices without the reference being swapped.
 */
package com.evrovan.preciousmetal.model;

import java.io.Serializable;

public class MetalQuote implements Serializable{
    /**商品编号*/
    public String code;
    /**商品名*/
    public String name;
    /** 交易所代码. */
    public String excode;
    /** 交易所名. */
    public String exName;
    /** 产品类型. */
    public int type;
    /** 买入价. 卖出价*/
    public String buy, sell;
    /** 今开盘，今收盘*/
    public String open, close;
    /** 最高点，最低点*/
    public String high, low;
    /** 最新价. 上一收盘价*/
    public String last, lastclose;
    /** 统计时. 市场代码*/
    public String statisticsTime, marketID;
    /** 报价日期 */
    public String quoteTime;
    /** 报价日期时间 */
    public String updateTime;
    /** 成交量*/
    public String volume;
    /**报价的创建时间*/
    public String createTime;
    //增长值和增长率
    public String increase;
    /**
     * Starts as an empty string rather than null, unlike increase; setPrice overwrites it with the
     * source value, which may be null.
     */
    public String increasePercent = "";

    //是否发生改变
    public boolean changed = false;
    
    /** 排序 */
    public int index;

    /**
     * Copies every field from info except index, so the quote keeps its sort position while taking
     * new data; the changed flag is copied too rather than computed, and a null info throws
     * NullPointerException.
     */
    public void setPrice(MetalQuote info) {
        this.code = info.code;
        this.name = info.name;
        this.excode = info.excode;
        this.exName = info.exName;
        this.type = info.type;

        this.buy = info.buy;
        this.sell = info.sell;
        this.open = info.open;
        this.close = info.close;
        this.high = info.high;
        this.low = info.low;
        this.last = info.last;
        this.lastclose = info.lastclose;
        this.statisticsTime = info.statisticsTime;
        this.marketID = info.marketID;
        this.quoteTime = info.quoteTime;
        this.updateTime = info.updateTime;
        this.volume = info.volume;
        this.createTime = info.createTime;
        this.increase = info.increase;
        this.increasePercent = info.increasePercent;
        this.changed = info.changed;
    }
}
