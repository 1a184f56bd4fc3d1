package com.evrovan.preciousmetal.model;

public class CalendarEvent {

    public String Country;      // 国家
    public String Event;        // 事件
    public String Time;         // 时间

    /**
     * Importance is a String here, as in FinanceEvent.
     */
    public String Importance;   // 重要性
    public String Area;         // 地区
}
