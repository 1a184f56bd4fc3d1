/*
 * Lists order records in two-line rows, each record being an ArrayList of strings read by fixed
 * index. The profit-or-loss entry is parsed as a number, and its sign picks the colour of a span
 * over the value text. Rows are recycled through a holder in the view's tag. Unlike the other list
 * adapters, setData clears the list when given null.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

import java.util.ArrayList;

/**
 * @類介紹:委托查询列表适配器
 *
 */
public class TrustQueryAdapter3 extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;

	public TrustQueryAdapter3(Context context, ArrayList items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}

		inflater = LayoutInflater.from(context);

	}

	/**
	 * A null argument empties the list, so the rows disappear on the next redraw.
	 */
	public void setData(ArrayList items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrustQueryHolder2 holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.midalin_v2_trust_query_list_item_forth_tv,
					null);
			holder = new TrustQueryHolder2(this);
			holder.firstLine1 = (TextView) convertView.findViewById(R.id.tv_first_line_1);
			holder.firstLine2 = (TextView) convertView.findViewById(R.id.tv_first_line_2);
			holder.secondLine1 = (TextView) convertView.findViewById(R.id.tv_second_line_1);
			holder.secondLine2 = (TextView) convertView.findViewById(R.id.tv_second_line_2);
			convertView.setTag(holder);
		} else {
			holder = (TrustQueryHolder2) convertView.getTag();
		}

		
		ArrayList list1 = (ArrayList) items.get(position);
		
		// The first line joins indices 0 and 1 with a space, and the second line joins 2, 3 and 9;
		// the record must hold at least 10 entries.
		holder.firstLine1.setText((String) list1.get(0)+" " + (String) list1.get(1));
		holder.firstLine2.setText((String) list1.get(2) +" " +(String) list1.get(3)+" " + (String) list1.get(9));
			
		holder.secondLine1.setText("成交价 "+(String)list1.get(4));
		
		String showtext = "盈亏 "+(String)list1.get(5);
		// Double.parseDouble throws NumberFormatException for non-numeric text and
		// NullPointerException for null, and neither is caught here.
		double text = Double.parseDouble((String)list1.get(5));
		//根据盈亏变换颜色
		ForegroundColorSpan redSpan;
		// A negative value uses the green colour resource, a positive value uses red and zero uses
		// black; for example "-3.5" is shown in green.
		if(text<0){
			 redSpan = new ForegroundColorSpan(Main.getInstance().getResources().getColor(R.color.midalin_v2_green2));
		}else if(text>0){
			 redSpan = new ForegroundColorSpan(Color.RED);
		}else{
			redSpan = new ForegroundColorSpan(Color.BLACK);
		}
		
		SpannableString ss = new SpannableString(showtext);
		// The span starts at index 2, just past the two-character label, so the space and the
		// number are coloured. For "-3.5" the text is 7 characters long and the span covers
		// indices 2 to 7.
		ss.setSpan(redSpan, 2, showtext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.secondLine2.setText(ss);

		return convertView;
	}

}
