/*
 * Each element of rows is itself an ArrayList describing one fund movement, and each element maps
 * to one row. getView shows entries 1, 2 and 3 of that element next to fixed captions, in a layout
 * of fourteen TextViews. The views this form does not use are hidden once, when the row is first
 * inflated.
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

public class HoldFormAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList rows;

	public HoldFormAdapter(Context context, ArrayList data) {
		if (data != null) {
			rows = data;
		} else {
			rows = new ArrayList();
		}

		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument keeps the old rows, but the list is still told to refresh.
	 */
	public void setRows(ArrayList data) {
		if (data != null) {
			rows = data;
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HoldFormViewHolder holder = null;

		if (convertView == null) {
			holder = new HoldFormViewHolder(this);
			convertView = inflater.inflate(R.layout.midalin_v2_holdform_list_item_ten_tv, null);
			holder.title1 = (TextView) convertView.findViewById(R.id.title_1);
			holder.title2 = (TextView) convertView.findViewById(R.id.title_2);
			holder.firstLine1 = (TextView) convertView.findViewById(R.id.tv_first_line_1);
			holder.firstLine2 = (TextView) convertView.findViewById(R.id.tv_first_line_2);
			holder.firstLine3 = (TextView) convertView.findViewById(R.id.tv_first_line_3);
			holder.firstLine4 = (TextView) convertView.findViewById(R.id.tv_first_line_4);
			holder.firstLine5 = (TextView) convertView.findViewById(R.id.tv_first_line_5);
			holder.firstLine6 = (TextView) convertView.findViewById(R.id.tv_first_line_6);
			holder.firstLine7 = (TextView) convertView.findViewById(R.id.tv_first_line_7);
			holder.firstLine8 = (TextView) convertView.findViewById(R.id.tv_first_line_8);
			holder.secondLine1 = (TextView) convertView.findViewById(R.id.tv_second_line_1);
			holder.secondLine2 = (TextView) convertView.findViewById(R.id.tv_second_line_2);
			holder.secondLine3 = (TextView) convertView.findViewById(R.id.tv_second_line_3);
			holder.secondLine4 = (TextView) convertView.findViewById(R.id.tv_second_line_4);
			
			// The views are hidden only at inflation; recycled rows stay correct because no bind
			// makes them visible again.
			holder.firstLine3.setVisibility(View.GONE);
			holder.firstLine4.setVisibility(View.GONE);
			holder.firstLine5.setVisibility(View.GONE);
			holder.firstLine6.setVisibility(View.GONE);
			holder.firstLine7.setVisibility(View.GONE);
			holder.firstLine8.setVisibility(View.GONE);
			holder.secondLine2.setVisibility(View.GONE);
			holder.secondLine4.setVisibility(View.GONE);
			holder.firstLine4.setVisibility(View.GONE);
			
			convertView.setTag(holder);
			
		} else {
			holder = (HoldFormViewHolder) convertView.getTag();
		}
        // Each element must be a list with at least four entries; entry 0 is never displayed.
        ArrayList current = (ArrayList)rows.get(position);
		// 列: 1 类型(资金流向), 2 变动金额, 3 变动后金额
				
		holder.firstLine1.setText("类型");
		// Each caption sits beside a value: the firstLine1 caption with entry 1, the title1
		// caption with entry 2, and the secondLine1 caption with entry 3 in secondLine3, because
		// secondLine2 is hidden.
		holder.firstLine2.setText((CharSequence)current.get(1));
		holder.title1.setText("变动金额");
		holder.title2.setText((CharSequence)current.get(2));
		holder.secondLine1.setText("变动后金额");
		holder.secondLine3.setText((CharSequence)current.get(3));
		
		return convertView;

	}

}
