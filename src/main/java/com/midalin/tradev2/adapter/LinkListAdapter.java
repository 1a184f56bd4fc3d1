/*
 * Lists plain strings, and every row shows its text next to the same right-arrow drawable. The
 * items array is kept as given, and getItem returns the string itself. Row views are recycled
 * through a holder stored as the view's tag.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.tradev2.R;

public class LinkListAdapter extends BaseAdapter {

	private String[] items;

	private LayoutInflater inflater;

	public LinkListAdapter(Context context, String[] items) {
		// Callers must pass a non-null array, because getCount reads its length directly with no
		// empty fallback.
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinkViewHolder holder = null;

		if (convertView == null) {
			holder = new LinkViewHolder(this);
			convertView = inflater.inflate(R.layout.midalin_v2_linklistitem, null);
			holder.displayView = (TextView) convertView.findViewById(R.id.display);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (LinkViewHolder) convertView.getTag();
		}

		holder.displayView.setText(items[position]);
		holder.imageView.setImageResource(R.drawable.midalin_v2_right);

		return convertView;
	}
}
