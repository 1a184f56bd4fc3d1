/*
 * Shows rows from two parallel lists, where attributes gives the labels and values gives the
 * contents. A row whose attribute is exactly the string "change" shows only its value, in a
 * separate view. Other rows show the label and value side by side. The count follows values, so
 * attributes must be at least as long.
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

public class StuffInfoAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList attributes;
	private ArrayList values;

	public StuffInfoAdapter2(Context context, ArrayList attributes,	ArrayList values) {
		if (attributes != null) {
			this.attributes = attributes;
		}else{
			this.attributes = new ArrayList();
		}

		if (values != null) {
			this.values = values;
		}else{
			this.values = new ArrayList();
		}

		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return values.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every row, so list callbacks get no item
	 * data or distinct ids from this adapter.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StuffInfoViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.midalin_v2_stuff_info_list_item, null);
			holder = new StuffInfoViewHolder(this);
			holder.attributeView = (TextView) convertView
					.findViewById(R.id.tvAttribute);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.changeView = (TextView) convertView
					.findViewById(R.id.tvChange);
			convertView.setTag(holder);
		} else {
			holder = (StuffInfoViewHolder) convertView.getTag();
		}
		// Both branches set the visibility of all three views, because a recycled view may have
		// last been bound by the other branch.
		if ("change".equals(attributes.get(position))) {
			holder.changeView.setVisibility(View.VISIBLE);
			holder.attributeView.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.GONE);
			holder.changeView.setText((CharSequence) values.get(position));
		} else {
			holder.changeView.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.VISIBLE);
			holder.attributeView.setVisibility(View.VISIBLE);
			holder.attributeView.setText((CharSequence) attributes.get(position));
			holder.contentView.setText((CharSequence) values.get(position));
		}

		return convertView;
	}

}
