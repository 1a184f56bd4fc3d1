/*
 * Feeds a list view with one row per interest record, where each record is a list of strings read
 * by index. Rows use the shared ten-text-view layout. A recycled view carries its view references
 * in its tag, and unused cells are hidden once, when the view is first inflated. setItems swaps
 * the backing list and asks the list to redraw.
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

public class BankInterestAdapter extends BaseAdapter {
	/**
	 * Each element must be a list whose entries 0, 1 and 6 are CharSequence values, because
	 * getView casts them directly.
	 */
	private ArrayList items;
	private LayoutInflater inflater;

	public BankInterestAdapter(Context context, ArrayList items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument keeps the current list, but the list is still told to redraw.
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

		BankInterestHolder holder = null;

		View view = convertView;
		// Only a fresh inflation looks up the views and sets visibility. A recycled view gets its
		// references back from the tag, so its hidden cells stay hidden across reuse.
		if (view == null) {
			holder = new BankInterestHolder(this);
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
			holder.firstLine5 = (TextView) view
					.findViewById(R.id.tv_first_line_5);
			holder.firstLine6 = (TextView) view
					.findViewById(R.id.tv_first_line_6);
			holder.firstLine7 = (TextView) view
					.findViewById(R.id.tv_first_line_7);
			holder.firstLine8 = (TextView) view
					.findViewById(R.id.tv_first_line_8);
			holder.secondLine1 = (TextView) view
					.findViewById(R.id.tv_second_line_1);
			holder.secondLine2 = (TextView) view
					.findViewById(R.id.tv_second_line_2);
			holder.secondLine3 = (TextView) view
					.findViewById(R.id.tv_second_line_3);
			holder.secondLine4 = (TextView) view
					.findViewById(R.id.tv_second_line_4);

			// This row shows only two first-line cells, the title pair and second-line cells 1 and
			// 3. The rest are set to GONE so they take no space.
			holder.firstLine3.setVisibility(View.GONE);
			holder.firstLine4.setVisibility(View.GONE);
			holder.firstLine5.setVisibility(View.GONE);
			holder.firstLine6.setVisibility(View.GONE);
			holder.firstLine7.setVisibility(View.GONE);
			holder.firstLine8.setVisibility(View.GONE);
			holder.secondLine2.setVisibility(View.GONE);
			holder.secondLine4.setVisibility(View.GONE);

			view.setTag(holder);
		} else {
			holder = ((BankInterestHolder) view.getTag());
		}
		// Entry 1 fills the second first-line cell, entry 6 the second title and entry 0 the third
		// second-line cell. A record with fewer than seven entries throws
		// IndexOutOfBoundsException.
		ArrayList data = (ArrayList) this.items.get(position);

		holder.firstLine1.setText("银行名称");
		holder.firstLine2.setText((CharSequence) data.get(1));
		holder.title1.setText("利息额");
		holder.title2.setText((CharSequence) data.get(6));
		holder.secondLine1.setText("结算日期");
		holder.secondLine3.setText((CharSequence) data.get(0));
		return view;
	}
}
