/*
 * Feeds a list from one flat ArrayList in which every eight consecutive entries make one row,
 * shown as two lines of four columns. getCount and getItem split the list into groups of eight,
 * and getView copies the first seven entries of a group straight into TextViews. The eighth entry
 * is parsed to colour its view: the green resource when negative, red when positive, black when
 * zero. The green colour comes from the Main instance's resources, because the adapter keeps no
 * Context.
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

import java.util.ArrayList;

public class BuildQueryAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;

	private ArrayList rows;

	public BuildQueryAdapter(Context context, ArrayList data) {
		if (data != null) {
			rows = data;
		} else {
			rows = new ArrayList();
		}

		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument leaves the current rows in place, but the list is still told to refresh.
	 */
	public void setRows(ArrayList data) {
		if (data != null) {
			rows = data;
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		// Leftover entries that do not fill a group are ignored; for example 20 entries give 2
		// rows, and 4 entries are never shown.
		return rows.size() / 8;
	}

	public Object getItem(int position) {
		// Returns a copy of entries position*8 to position*8+7, so position 1 yields entries 8 to
		// 15.
		return new ArrayList(rows.subList(position * 8, position * 8 + 8));
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		BuildQueryViewHolder holder = null;

		if (convertView == null) {
			holder = new BuildQueryViewHolder(this);
			convertView = inflater.inflate(R.layout.midalin_v2_build_qurey_list_item, null);
			holder.column1Line1 = (TextView) convertView.findViewById(R.id.tv_first_line_1);
			holder.column2Line1 = (TextView) convertView.findViewById(R.id.tv_first_line_2);
			holder.column3Line1 = (TextView) convertView.findViewById(R.id.tv_first_line_3);
			holder.column4Line1 = (TextView) convertView.findViewById(R.id.tv_first_line_4);
			holder.column1Line2 = (TextView) convertView.findViewById(R.id.tv_second_line_1);
			holder.column2Line2 = (TextView) convertView.findViewById(R.id.tv_second_line_2);
			holder.column3Line2 = (TextView) convertView.findViewById(R.id.tv_second_line_3);
			holder.column4Line2 = (TextView) convertView.findViewById(R.id.tv_second_line_4);
			convertView.setTag(holder);
		} else {
			holder = (BuildQueryViewHolder) convertView.getTag();
		}
		
		// Recycled views keep the colour of the row they last showed, so each bind starts from
		// black before any other colour is chosen.
		holder.column4Line2.setTextColor(android.graphics.Color.BLACK);
		
		holder.column1Line1.setText((CharSequence)rows.get(position * 8 + 0));
		holder.column2Line1.setText((CharSequence)rows.get(position * 8 + 1));
		holder.column3Line1.setText((CharSequence)rows.get(position * 8 + 2));
		holder.column4Line1.setText((CharSequence)rows.get(position * 8 + 3));
		holder.column1Line2.setText((CharSequence)rows.get(position * 8 + 4));
		holder.column2Line2.setText((CharSequence)rows.get(position * 8 + 5));
		holder.column3Line2.setText((CharSequence)rows.get(position * 8 + 6));
		// The eighth entry must be a numeric String or parseDouble throws; a value of exactly zero
		// leaves the text black.
		double food = Double.parseDouble((String)rows.get(position * 8 + 7));
		if(food < 0){
			holder.column4Line2.setTextColor(Main.getInstance().getResources().getColor(R.color.midalin_v2_green2));
		}else if(food >0){
			holder.column4Line2.setTextColor(android.graphics.Color.RED);
		}
		holder.column4Line2.setText((CharSequence)rows.get(position * 8 + 7));

		return convertView;
		
	}
}
