/*
 * Shows FinanceEvent records in finance_item rows. A title line joins time, name and importance,
 * and a detail line fills the finance_data_row string resource with the previous value, forecast
 * and result in that order. No view holder is used, so each bind looks up both text views by id
 * again.
 */
package com.evrovan.preciousmetal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.FinanceEvent;

import java.util.List;

/**
 * 财经日历的宏观数据：时间、名称、重要性，及前值、预测和公布值
 */
public class FinanceDataAdapter extends BaseAdapter {
    private final List<FinanceEvent> items;
    private final Context context;

    public FinanceDataAdapter(List<FinanceEvent> items, Context context) {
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
        // Only a missing view is inflated; a recycled view is reused as is, and both of its text
        // fields are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.finance_item, parent, false);
        }
        // For time 20:30, name X and importance 3, the title reads 20:30  X  重要性 3, with two
        // spaces between the parts.
        FinanceEvent item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_finance_title)).setText(
                item.Time + "  " + item.Name + "  重要性 " + item.Importance);
        ((TextView) convertView.findViewById(R.id.tv_finance_detail)).setText(context.getString(
                R.string.finance_data_row, item.FrontValue, item.Forecast, item.Result));
        return convertView;
    }
}
