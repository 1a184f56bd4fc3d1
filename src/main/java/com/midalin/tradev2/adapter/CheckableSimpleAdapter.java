/*
 * Extends SimpleAdapter so that only the row whose position equals selectedIndex shows its
 * R.id.img marker, and every other row hides it.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.midalin.tradev2.R;

import java.util.List;

/**
 * 用于实现可以呈现选中状态的toggle
 * 
 */
public class CheckableSimpleAdapter extends SimpleAdapter {

	/**
	 * Starts at 0, so the first row is marked until a caller changes it.
	 */
	private int selectedIndex = 0;

	public CheckableSimpleAdapter(Context context,
			List data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Does not refresh the list, so call notifyDataSetChanged afterwards to move the marker on
	 * screen.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		if (selectedIndex == position) {
			v.findViewById(R.id.img).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.img).setVisibility(View.GONE);
		}
		return v;
	}
}
