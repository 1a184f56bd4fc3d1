/*
 * Adapter for the More menu list built by MoreNavigator.showMore. The row count comes from labels,
 * and each row shows labels[position] with icons[position] as the background of the sign image.
 * Holders stored in view tags let recycled rows skip view lookups.
 */
package com.midalin.tradev2.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

class MenuAdapter extends BaseAdapter {
	final MoreNavigator navigator;
	int[] icons;
	String[] labels;

	public MenuAdapter(MoreNavigator navigator, int[] icons, String labels[]) {
		this.navigator = navigator;
		this.icons = icons;
		this.labels = labels;
	}

	public int getCount() {
		return labels.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The sign image is made visible only when a row is inflated; recycled rows keep that
	 * visibility. Label and icon are rebound on every call.
	 */
	public View getView(int position, View view, ViewGroup viewgroup) {
		MenuItemHolder holder;

		if (view == null) {
			view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_new_item, null);
			TextView labelView = (TextView) view.findViewById(R.id.display);
			ImageView sign = (ImageView) view.findViewById(R.id.sign);
			sign.setVisibility(View.VISIBLE);
			holder = new MenuItemHolder(this, labelView, sign);
			view.setTag(holder);
		} else {
			holder = (MenuItemHolder) view.getTag();
		}


		holder.sign.setBackgroundResource(icons[position]);
		holder.label.setText(labels[position]);
		return view;
	}

}
