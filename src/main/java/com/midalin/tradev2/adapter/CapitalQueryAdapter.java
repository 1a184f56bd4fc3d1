/*
 * Shows label and value pairs: the attributes array gives each row's label, and the values list at
 * the same index gives its content. The row count follows the labels, so values must hold at least
 * as many entries as there are labels, or getView throws. A null array or list is replaced by an
 * empty one.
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

public class CapitalQueryAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private String[] attributes;
	private ArrayList values;

	public CapitalQueryAdapter(Context context, String[] title, ArrayList rows) {
		if (title != null) {
			attributes = title;
		} else {
			attributes = new String[] {};
		}

		if (rows != null) {
			this.values = rows;
		} else {
			this.values = new ArrayList();
		}

		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return attributes.length;
	}

	public Object getItem(int position) {
		// getItem builds a new row view with no parent instead of returning the row's data.
		return getView(position, null, null);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a new row is inflated on every call, so no views are
		// recycled.
		convertView = inflater.inflate(R.layout.midalin_v2_capital_query_list_item, null);

		TextView attribute = (TextView) convertView.findViewById(R.id.tvAttribute);
		TextView content = (TextView) convertView.findViewById(R.id.tvContent);

		attribute.setText(attributes[position]);
		content.setText((CharSequence) values.get(position));

		return convertView;

	}

}
