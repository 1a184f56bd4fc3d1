/*
 * Pairs a list of FinanceEvent macro data with a list of CalendarEvent events.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class FinanceCalendar {

    // 宏观数据
    public List<FinanceEvent> Finance;

    // 事件
    public List<CalendarEvent> Events;
}
