/*
 * Feeds an Android list from one flat ArrayList in which every five consecutive entries make one
 * row. The constructor and setRows keep the list as passed, or an empty list on null. getCount and
 * getItem split it into groups of five, and getView binds one group into four TextViews cached in
 * a holder. The fifth entry of each group is parsed as a number to colour the last view: the green
 * resource when negative, red when positive, black when zero.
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

public class BuildDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList rows;

	private Context context;

	public BuildDetailAdapter(Context context, ArrayList data) {
		this.context = context;
		if (data != null) {
			rows = data;
		} else {
			rows = new ArrayList();
		}

		inflater = LayoutInflater.from(context);
	}

	public void setRows(ArrayList data) {
		if (data != null) {
			rows = data;
		} else {
			rows = new ArrayList();
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		// Integer division drops an incomplete trailing group; for example 12 entries give 2 rows,
		// and the last 2 entries are never shown.
		return rows.size() / 5;
	}

	public Object getItem(int position) {
		// Returns a copy of entries position*5 to position*5+4, so position 2 yields entries 10 to
		// 14.
		return new ArrayList(rows.subList(position * 5, position * 5 + 5));
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		BuildDetailViewHolder holder = null;

		// A fresh view is inflated and its TextViews are stored in a holder set as its tag; a
		// recycled view gets the same holder back from that tag.
		if (convertView == null) {
			holder = new BuildDetailViewHolder(this);
			convertView = inflater.inflate(R.layout.midalin_v2_build_detial_list_item, null);
			holder.firstLine = (TextView) convertView.findViewById(R.id.tv_first_line);
			holder.secondLine1 = (TextView) convertView.findViewById(R.id.tv_second_line_1);
			holder.secondLine2 = (TextView) convertView.findViewById(R.id.tv_second_line_2);
			holder.thirdLine2 = (TextView) convertView.findViewById(R.id.tv_third_line_2);
			convertView.setTag(holder);
		} else {
			holder = (BuildDetailViewHolder) convertView.getTag();
		}

		// The reset is needed because a recycled view keeps the colour of the row it last showed,
		// and a zero value sets no colour of its own.
		holder.thirdLine2.setTextColor(android.graphics.Color.BLACK);

		holder.firstLine.setText((CharSequence) rows.get(position * 5 + 0));
		holder.secondLine1.setText((CharSequence) rows.get(position * 5 + 1));
		holder.secondLine2.setText((CharSequence) rows.get(position * 5 + 2));
		// Entry 3 of each group is never displayed, and entry 4 must be a numeric String or
		// parseDouble throws.
		double food = Double.parseDouble((String) rows.get(position * 5 + 4));
		if (food < 0) {
			holder.thirdLine2.setTextColor(context.getResources().getColor(R.color.midalin_v2_green2));
		} else if (food > 0) {
			holder.thirdLine2.setTextColor(android.graphics.Color.RED);
		}
		holder.thirdLine2.setText((CharSequence) rows.get(position * 5 + 4));

		return convertView;

	}

}
