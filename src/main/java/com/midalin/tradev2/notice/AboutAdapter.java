/*
 * List adapter that shows one row per string in items, with the string as the title and the
 * midalin_v2_right drawable as the icon. Rows cache their views in an AboutItemHolder stored in
 * the view tag.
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

class AboutAdapter extends BaseAdapter
{
	final MorePage page;
	String[] items;
	
	public AboutAdapter(MorePage page,String[] items){
		this.page = page;
		this.items = items;
	}

	public int getCount() {
		return this.items.length;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * A row is inflated and tagged only when no recycled view is passed; otherwise the holder
	 * comes from the tag. Text and icon are set again on every call, so a reused row never shows
	 * stale content.
	 */
	public View getView(int position, View view, ViewGroup arg2) {
		AboutItemHolder holder;
		if(view==null){
			view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_new_item, null);
			TextView title = (TextView) view.findViewById(R.id.display);
			ImageView icon = (ImageView)view.findViewById(R.id.imageending);
			holder = new AboutItemHolder(this, title,icon);
			view.setTag(holder);
		}else{
			holder = (AboutItemHolder)view.getTag();
		}
		holder.title.setText(items[position]);
		holder.icon.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_right));
		return view;
	}

}
