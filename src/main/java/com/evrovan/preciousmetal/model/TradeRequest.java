/*
 * Trade request fields: phone number, trade code, price string, and int direction, duration and
 * way.
 */
package com.evrovan.preciousmetal.model;

/**
 * 交易请求
 */
public class TradeRequest {

    public String phoneNum;
    public String tradeCode;
    public String price;
    public int direction;
    public int duration;
    public int way;


}
