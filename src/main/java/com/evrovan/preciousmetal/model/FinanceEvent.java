package com.evrovan.preciousmetal.model;

public class FinanceEvent {

    /**
     * Values are kept as Strings, so numeric comparison needs parsing first.
     */
    public String Result;        // 结果
    public String Forecast;     // 预测
    public String FrontValue;   // 前值
    public String Name;         // 名称

    public String Importance;   // 重要性
    public String Time;         // 时间
}
