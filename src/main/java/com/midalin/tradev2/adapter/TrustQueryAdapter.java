/*
 * Lists query records, each a list of strings, in a two-line row with two cells per line, built by
 * joining record fields with spaces. Views are reused through a TrustQueryHolder kept in the tag.
 * setItems replaces the list, turning null into an empty one, and redraws.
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

public class TrustQueryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;

	public TrustQueryAdapter(Context context, ArrayList items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}
		inflater = LayoutInflater.from(context);
	}

	public void setItems(ArrayList items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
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

		TrustQueryHolder holder = null;

		View view = convertView;
		if (view == null) {
			view = this.inflater.inflate(
					R.layout.midalin_v2_trust_query_list_item_forth_tv, null);
			holder = new TrustQueryHolder(this);

			holder.line1Left = (TextView) view.findViewById(R.id.tv_first_line_1);
			holder.line1Right = (TextView) view.findViewById(R.id.tv_first_line_2);
			holder.line2Left = (TextView) view.findViewById(R.id.tv_second_line_1);
			holder.line2Right = (TextView) view.findViewById(R.id.tv_second_line_2);
			view.setTag(holder);
		} else {
			holder = ((TrustQueryHolder) view.getTag());
		}
		// Each record needs at least twelve entries. Entries 0 and 1 join into the first cell, 2
		// and 3 into the second, and 11 then 10 into the third, while 9 fills the fourth alone.
		ArrayList data = (ArrayList) this.items.get(position);

		// With string concatenation, a null entry appears as "null" in the joined text.
		holder.line1Left.setText(((String) data.get(0)) + " " + ((String) data.get(1)));
		holder.line1Right.setText(((String) data.get(2)) + " " + ((String) data.get(3)));
		holder.line2Left.setText(((String) data.get(11)) + " " + ((String) data.get(10)));
		holder.line2Right.setText((CharSequence) data.get(9));
		return view;
	}
}
