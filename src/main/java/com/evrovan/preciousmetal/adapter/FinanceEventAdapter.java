/*
 * Shows CalendarEvent records in the same finance_item layout as FinanceDataAdapter. The title
 * line joins time, country, area and importance with two spaces between each, and the detail line
 * holds the event text unchanged. Views are reused, but the text views are found by id on each
 * bind.
 */
package com.evrovan.preciousmetal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.CalendarEvent;

import java.util.List;

/**
 * 财经日历的事件：时间、国家和地区、重要性，及事件内容
 */
public class FinanceEventAdapter extends BaseAdapter {
    private final List<CalendarEvent> items;
    private final Context context;

    public FinanceEventAdapter(List<CalendarEvent> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.finance_item, parent, false);
        }
        // items is read by position on every call, so the caller must notify the adapter after
        // changing the list.
        CalendarEvent item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_finance_title)).setText(
                item.Time + "  " + item.Country + "  " + item.Area + "  重要性 " + item.Importance);
        ((TextView) convertView.findViewById(R.id.tv_finance_detail)).setText(item.Event);
        return convertView;
    }
}
