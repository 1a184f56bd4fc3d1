/*
 * Shows a two-column table: the row count comes from the titles array, and each row pairs
 * titles[i] with the value at the same index. No holder is used, so both text views are looked up
 * again on every bind.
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
 * @類介紹: 商品信息列表适配器，每行显示属性名和内容
 *
 */
public class StuffInfoAdapter3 extends BaseAdapter {

	String[] titles;
	/**
	 * Must have at least as many entries as titles, and at least 15 once rows 11 or 12 exist.
	 */
	ArrayList values;
	LayoutInflater inflater;

	public StuffInfoAdapter3(Context context, String[] titles, ArrayList values) {
		this.titles =titles;
		this.values = values;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns a freshly inflated row view for the position rather than the data value, with no
		// parent.
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.midalin_v2_stuff_info_list_item, null);
		}
		TextView tvAttribute = (TextView) convertView
				.findViewById(R.id.tvAttribute);
		TextView tvContent = (TextView) convertView
				.findViewById(R.id.tvContent);

		tvAttribute.setText(titles[position]);
		// 填充表格内容
		tvContent.setText((CharSequence) values.get(position));
		// 第11、12行改用第13、14项的数据
		if(position == 11){
			tvContent.setText((CharSequence) values.get(13));
		}else if(position == 12){
			tvContent.setText((CharSequence) values.get(14));
		}
		return convertView;
	}

}
