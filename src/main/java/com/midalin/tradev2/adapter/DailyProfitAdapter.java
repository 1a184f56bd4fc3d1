/*
 * Shows label and value rows from two parallel String arrays, which setData can replace together
 * before the list refreshes. getView reuses the recycled view and looks up its two TextViews on
 * each bind. Only index 10 can be coloured, and only when its label matches the compared text.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

public class DailyProfitAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private String[] attributes;
	private String[] values;

	/**
	 * The arrays are stored as given: a null attributes array makes getCount throw, and values
	 * must be at least as long as attributes.
	 */
	public DailyProfitAdapter(Context context, String[] attributes, String[] values) {
		this.attributes = attributes;
		this.values = values;
		inflater = LayoutInflater.from(context);
	}

	public void setData(String[] attributes, String[] values) {
		this.attributes = attributes;
		this.values = values;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return attributes.length;
	}

	public Object getItem(int position) {
		return getView(position, null, null);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.midalin_v2_build_query_detail_list_item, null);
		}
		TextView attView = (TextView) convertView.findViewById(R.id.tvAttribute);
		TextView contentView = (TextView) convertView.findViewById(R.id.tvContent);
		// The reset to black is needed because a recycled view may still carry the red or green of
		// an earlier row.
		contentView.setTextColor(android.graphics.Color.BLACK);

		attView.setText(attributes[position]);

		// 当日浮动盈亏：亏损为绿色，盈利为红色
		if (position == 10 && attributes[position].equals("当日浮动盈亏:")) {
			// This runs only when the position is 10 and the label there matches exactly. The
			// value must parse as a double; negative gives green, positive gives red, and zero
			// stays black.
			double food = Double.parseDouble(values[position]);
			if (food < 0) {
				contentView.setTextColor(Main.getInstance().getResources().getColor(R.color.midalin_v2_green2));
			} else if (food > 0) {
				contentView.setTextColor(android.graphics.Color.RED);
			}
		}
		contentView.setText(values[position]);

		return convertView;

	}

}
