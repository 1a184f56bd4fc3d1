/*
 * Shows each title beside the value at the same index, with the row count taken from the titles
 * array. Every row is inflated fresh, and setData replaces both inputs, turning null into empty
 * ones.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.tradev2.R;

import java.util.ArrayList;

public class StringPairAdapter extends BaseAdapter {
	private String[] titles;
	/**
	 * Must hold at least as many CharSequence entries as titles has, or getView throws.
	 */
	private ArrayList values;
	private LayoutInflater inflater;

	public StringPairAdapter(Context context, String[] titles, ArrayList values) {
		if (titles != null) {
			this.titles = titles;
		} else {
			this.titles = new String[0];
		}
		if (values != null) {
			this.values = values;
		} else {
			this.values = new ArrayList();
		}
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(String[] titles, ArrayList values) {
		if (titles != null) {
			this.titles = titles;
		} else {
			this.titles = new String[0];
		}
		if (values != null) {
			this.values = values;
		} else {
			this.values = new ArrayList();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.titles.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns a newly built row view for the position, not the underlying value.
		return getView(arg0, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call costs a full inflation.
		View view = this.inflater.inflate(
				R.layout.midalin_v2_stuff_info_list_item, null);
		TextView tvAttribute = (TextView) view.findViewById(R.id.tvAttribute);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		tvAttribute.setText(this.titles[position]);
		tvContent.setText((CharSequence) this.values.get(position));
		return view;
	}
}
