/*
 * Lists held positions, one row per record, where each record is a list of strings read by fixed
 * index. It shares the ten-text-view row layout, keeps the found views in a holder stored in the
 * tag for reuse, and alternates fixed labels with record values across the cells.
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

public class HoldPositionAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;

	public HoldPositionAdapter(Context context, ArrayList items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list keeps the current items, and either way the list is told to redraw.
	 */
	public void setItems(ArrayList items) {
		if (items != null) {
			this.items = items;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HoldPositionHolder holder = null;

		View view = convertView;
		// Only eight of the layout's line cells are looked up here, so first-line cells five to
		// eight are left as the layout defines them.
		if (view == null) {
			holder = new HoldPositionHolder(this);
			view = this.inflater.inflate(
					R.layout.midalin_v2_holdform_list_item_ten_tv, null);

			holder.title1 = (TextView) view.findViewById(R.id.title_1);
			holder.title2 = (TextView) view.findViewById(R.id.title_2);
			holder.firstLine1 = (TextView) view
					.findViewById(R.id.tv_first_line_1);
			holder.firstLine2 = (TextView) view
					.findViewById(R.id.tv_first_line_2);
			holder.firstLine3 = (TextView) view
					.findViewById(R.id.tv_first_line_3);
			holder.firstLine4 = (TextView) view
					.findViewById(R.id.tv_first_line_4);
			holder.secondLine1 = (TextView) view
					.findViewById(R.id.tv_second_line_1);
			holder.secondLine2 = (TextView) view
					.findViewById(R.id.tv_second_line_2);
			holder.secondLine3 = (TextView) view
					.findViewById(R.id.tv_second_line_3);
			holder.secondLine4 = (TextView) view
					.findViewById(R.id.tv_second_line_4);
			view.setTag(holder);
		} else {
			holder = ((HoldPositionHolder) view.getTag());
		}
		// The entries used are 7 for the title value, 2 then 1 on the first line, 3 for the last
		// first-line cell, and 5 and 4 on the second line, so each record needs at least eight
		// entries. Entry 2 appears before entry 1 on screen.
		ArrayList data = (ArrayList) this.items.get(position);

		holder.title1.setText("持仓盈亏");
		holder.title2.setText((CharSequence) data.get(7));
		holder.firstLine1.setText((CharSequence) data.get(2));
		holder.firstLine2.setText((CharSequence) data.get(1));
		holder.firstLine3.setText("持仓量");
		holder.firstLine4.setText((CharSequence) data.get(3));
		holder.secondLine1.setText("建仓价");
		holder.secondLine2.setText((CharSequence) data.get(5));
		holder.secondLine3.setText("持仓价");
		holder.secondLine4.setText((CharSequence) data.get(4));
		return view;
	}
}
