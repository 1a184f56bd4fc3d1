/*
 * Shows a fixed list of title and value strings in two columns, with the row count taken from the
 * titles array. Rows are reused, and the row at position 13 gets inner padding.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.tradev2.R;

public class StuffInfoAdapter extends BaseAdapter {
	String[] titles, values;
	LayoutInflater inflater;

	public StuffInfoAdapter(Context context, String[] titles, String[] values) {
		if (titles != null) {
			this.titles = titles;
		} else {
			this.titles = new String[0];
		}
		if (values != null) {
			this.values = values;
		} else {
			this.values = new String[0];
		}
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Unlike the constructor, a null argument here keeps the array already held instead of
	 * emptying it. The list redraws either way.
	 */
	public void setData(String[] titles, String[] values) {
		if (titles != null) {
			this.titles = titles;
		}
		if (values != null) {
			this.values = values;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.titles.length;
	}

	@Override
	public Object getItem(int arg0) {
		return getView(arg0, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = this.inflater.inflate(
					R.layout.midalin_v2_stuff_info_list_item, null);

		TextView tvAttribute = (TextView) view.findViewById(R.id.tvAttribute);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);

		// Padding is reset on the other rows because a recycled view may have come from position
		// 13. Row 13 gets 40 pixels to the left of the title and to the right of the value.
		if (position == 13) {
			tvAttribute.setPadding(40, 0, 0, 0);
			tvContent.setPadding(0, 0, 40, 0);
		} else {
			tvAttribute.setPadding(0, 0, 0, 0);
			tvContent.setPadding(0, 0, 0, 0);
		}
		tvAttribute.setText(this.titles[position]);
		// values must be at least as long as titles.
		tvContent.setText(this.values[position]);
		return view;
	}
}
