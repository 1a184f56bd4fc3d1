/*
 * Immutable description of one K-line period. The constructor sets all seven fields and only
 * getters follow, so a period's formats cannot change after it is built.
 */
package com.midalin.tradev2.control.chart.indicator;

/**
 * 一个K线周期（服务器下发的周期列表中的一项）及其各种时间格式。
 */
public class ChartConfig {
    /** 周期代码：周期表的键，也写入请求报文 */
    private String code;
    /** 中文名称：周期按钮文字、缓存文件名 */
    private String name;
    /** 周期单位（D/W/M/Y 或分钟类） */
    private String unit;
    /** 信息框日期行的格式 */
    private String primaryDatePattern;
    /** 信息框时间行的格式，日/周/月/年线为空 */
    private String secondaryDatePattern;
    /** 起止时间标签的格式 */
    private String timePattern;
    /** 报文中时间数字的格式（yyyyMMdd 或 yyyyMMddHHmm） */
    private String dateFormat;

    /**
     * Arguments come in field order: code, name, unit, the date pattern, the secondary pattern
     * (empty for day, week, month and year lines), the time pattern, then the message date format.
     * All are Strings, so swapping two of them still compiles.
     */
    public ChartConfig(String code, String name, String unit, String primaryDatePattern,
                       String secondaryDatePattern, String timePattern, String dateFormat) {
        this.code = code;
        this.name = name;
        this.unit = unit;
        this.primaryDatePattern = primaryDatePattern;
        this.secondaryDatePattern = secondaryDatePattern;
        this.timePattern = timePattern;
        this.dateFormat = dateFormat;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryDatePattern() {
        return primaryDatePattern;
    }

    public String getSecondaryDatePattern() {
        return secondaryDatePattern;
    }

    public String getTimePattern() {
        return timePattern;
    }

    public String getDateFormat() {
        return dateFormat;
    }
}
