/*
 * Lists connection entries, each a HashMap, showing its url_name beside the value stored under the
 * current urlKey, with a check mark on the row at selectedIndex. setUrlKey switches which address
 * column is shown and redraws, while setSelectedIndex only records the choice.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.tradev2.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NetSettingAdapter extends BaseAdapter {
	/**
	 * Defaults to 0, so the first row is checked until a caller sets another index.
	 */
	private int selectedIndex;
	private String urlKey = "url_trade";
	private ArrayList items;
	private LayoutInflater inflater;

	public NetSettingAdapter(Context context, ArrayList items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Call notifyDataSetChanged afterwards to move the check mark.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setUrlKey(String key) {
		this.urlKey = key;
		notifyDataSetChanged();
	}

	public HashMap getMap(int position) {
		return (HashMap) this.items.get(position);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// The views are looked up on every call because no holder is kept in the tag.
		if (view == null) {
			view = this.inflater.inflate(R.layout.midalin_v2_netset_item,
					null);
		}
		TextView attributeView = (TextView) view.findViewById(R.id.tvAttribute);
		TextView contentView = (TextView) view.findViewById(R.id.tvContent);
		ImageView check = (ImageView) view.findViewById(R.id.iv_check);
		HashMap map = (HashMap) this.items.get(position);
		// A null map leaves a recycled row's previous texts and check state in place.
		if (map != null) {
			attributeView.setText((CharSequence) map.get("url_name"));
			contentView.setText((CharSequence) map.get(this.urlKey));
			String default_item = (String) map.get("is_default");
			if (this.selectedIndex == position) {
				check.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the icon's space, so the text columns line up across checked and
				// unchecked rows.
				check.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}
}
