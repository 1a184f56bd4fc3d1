/*
 * Fills an Android list with one row per record, where each record is an ArrayList whose entries
 * are read by fixed index and cast to CharSequence. setData swaps the backing list and asks the
 * list to redraw. getView reuses recycled row views through a holder kept in the view's tag, so
 * inflating the layout and looking up the eight text views happens only once per row view.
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

/**
 * @類介紹:建仓查询列表适配器
 *      
 */
public class BuildQueryAdapter2 extends BaseAdapter {
	/**
	 * Outer list of records; each element must itself be an ArrayList with at least 14 entries,
	 * because getView reads index 13.
	 */
	private ArrayList items;
	private LayoutInflater inflater;

	/**
	 * A null list becomes an empty one, so getCount can call size without a null check.
	 */
	public BuildQueryAdapter2(Context context, ArrayList items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}

		inflater = LayoutInflater.from(context);

	}

	/**
	 * A null argument keeps the current list but still notifies observers, so the rows are redrawn
	 * with unchanged data.
	 */
	public void setData(ArrayList items) {
		if (items != null) {
			this.items = items;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuildQueryHolder holder = null;
		if (convertView == null) {
			holder = new BuildQueryHolder(this);

			convertView = inflater.inflate(R.layout.midalin_v2_build_qurey_list_item, null);
			holder.firstLine1 = (TextView) convertView.findViewById(R.id.tv_first_line_1);
			holder.firstLine2 = (TextView) convertView.findViewById(R.id.tv_first_line_2);
			holder.firstLine3 = (TextView) convertView.findViewById(R.id.tv_first_line_3);
			holder.firstLine4 = (TextView) convertView.findViewById(R.id.tv_first_line_4);

			holder.secondLine1 = (TextView) convertView.findViewById(R.id.tv_second_line_1);
			holder.secondLine2 = (TextView) convertView.findViewById(R.id.tv_second_line_2);
			holder.secondLine3 = (TextView) convertView.findViewById(R.id.tv_second_line_3);
			holder.secondLine4 = (TextView) convertView.findViewById(R.id.tv_second_line_4);
			convertView.setTag(holder);
		} else {
			holder = (BuildQueryHolder) convertView.getTag();
		}

		// Indices 3, 2, 13 and 4 fill the first line; index 10 follows the build-price label and
		// index 5 follows the close-price label. Each of these entries must be a CharSequence or
		// the cast throws ClassCastException.
		ArrayList list = (ArrayList) items.get(position);
		
		holder.firstLine1.setText((CharSequence) list.get(3));
		holder.firstLine2.setText((CharSequence) list.get(2));
		holder.firstLine3.setText((CharSequence) list.get(13));
		holder.firstLine4.setText((CharSequence) list.get(4));
		
		holder.secondLine1.setText("建仓价");
		holder.secondLine2.setText((CharSequence) list.get(10));
		holder.secondLine3.setText("平仓价");
		holder.secondLine4.setText((CharSequence) list.get(5));

		return convertView;
	}

}
