/*
 * Each element of rows is an ArrayList of Strings for one entry. getView puts entry 0 on the first
 * line, entries 2 and 3 joined by a space beside it, and entry 4 after a caption on the second
 * line, followed by entry 5. Entry 1 is never shown, and each element needs at least six entries.
 * setRows replaces the list, or uses an empty one on null, and then refreshes the view.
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

public class TrustQueryAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList rows;

	public TrustQueryAdapter2(Context context, ArrayList data) {
		if (data != null) {
			this.rows = data;
		} else {
			this.rows = new ArrayList();
		}

		inflater = LayoutInflater.from(context);
	}

	public void setRows(ArrayList data) {
		if (data != null) {
			this.rows = data;
		} else {
			this.rows = new ArrayList();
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

		TrustQueryViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.midalin_v2_trust_query_list_item_forth_tv, null);
			holder = new TrustQueryViewHolder(this);
			holder.firstLine1 = (TextView) convertView.findViewById(R.id.tv_first_line_1);
			holder.firstLine2 = (TextView) convertView.findViewById(R.id.tv_first_line_2);
			holder.secondLine1 = (TextView) convertView.findViewById(R.id.tv_second_line_1);
			holder.secondLine2 = (TextView) convertView.findViewById(R.id.tv_second_line_2);
			convertView.setTag(holder);
		} else {
			holder = (TrustQueryViewHolder) convertView.getTag();
		}

		ArrayList current = (ArrayList) rows.get(position);
		holder.firstLine1.setText((CharSequence) current.get(0));
		// With entry 2 as "A" and entry 3 as "B", the view shows "A B"; a null entry appears as
		// the text "null".
		holder.firstLine2.setText((String) current.get(2) + " " + (String) current.get(3));
		holder.secondLine1.setText("金额: " + (String) current.get(4));
		holder.secondLine2.setText((CharSequence) current.get(5));

		return convertView;

	}
}
