/*
 * Shows title and value pairs, with the row count taken from the titles array. The value at
 * position 5 is colored by its sign when that row's title equals a fixed label.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

import java.util.ArrayList;

public class StuffProfitAdapter extends BaseAdapter {
	String[] titles;
	ArrayList values;
	LayoutInflater inflater;

	public StuffProfitAdapter(Context context, String[] titles,
			ArrayList values) {

		// Neither argument is checked here. titles must be non-null for getCount, and values must
		// cover every title index.
		this.titles = titles;
		this.values = values;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.titles.length;
	}

	@Override
	public Object getItem(int arg0) {
		return getView(arg0, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = this.inflater.inflate(
					R.layout.midalin_v2_stuff_info_list_item, null);

		TextView tvAttribute = (TextView) view.findViewById(R.id.tvAttribute);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);

		tvAttribute.setText(this.titles[position]);
		tvContent.setText((CharSequence) this.values.get(position));

		// Black is set first so a recycled row does not keep an earlier red or green.
		tvContent.setTextColor(Color.BLACK);
		if ((position == 5) && (this.titles[position].equals("盈亏:"))) {
			// The value must parse as a double. For example, -12.5 gives the midalin_v2_green2
			// color, 12.5 gives red, and 0 stays black.
			double num = Double.parseDouble((String) this.values.get(position));
			if (num < 0.0D) {

				tvContent.setTextColor(Main.getInstance().getResources()
						.getColor(R.color.midalin_v2_green2));
			} else if (num > 0.0D) {
				tvContent.setTextColor(Color.RED);
			}
		}
		return view;
	}
}
