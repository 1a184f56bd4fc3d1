/*
 * Shows account statement rows, each built from an ArrayList record: a title pair for ending
 * equity, a pair for beginning equity and a settlement date. The layout has twelve text views, but
 * when a row is inflated all but six of them are hidden, leaving the two titles, firstLine1,
 * firstLine2, secondLine1 and secondLine3. At bind time the static
 * NoticeManager.hasNewReportInterest flag decides whether the ending-equity value comes from
 * record index 9 or index 8. setData replaces the records and triggers a redraw.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.tradev2.R;
import com.midalin.tradev2.notice.NoticeManager;

import java.util.ArrayList;

/**
 * @類詳細描述: 持仓表单列表适配器，显示期末权益、期初权益与结算日期
 *
 */
public class HoldFormAdapter2 extends BaseAdapter {

	/**
	 * Each record must hold at least 10 entries while the flag is true, and at least 9 while it is
	 * false.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	public HoldFormAdapter2(Context context, ArrayList items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}

		inflater = LayoutInflater.from(context);

	}

	/**
	 * A null argument keeps the current list and only redraws.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldFormHolder holder = null;
		if (convertView == null) {
			holder = new HoldFormHolder(this);

			convertView = inflater.inflate(R.layout.midalin_v2_holdform_list_item_ten_tv,
					null);
			holder.title1 = (TextView) convertView.findViewById(R.id.title_1);
			holder.title2 = (TextView) convertView.findViewById(R.id.title_2);
			holder.firstLine1 = (TextView) convertView
					.findViewById(R.id.tv_first_line_1);
			holder.firstLine2 = (TextView) convertView
					.findViewById(R.id.tv_first_line_2);
			holder.firstLine3 = (TextView) convertView
					.findViewById(R.id.tv_first_line_3);
			holder.firstLine4 = (TextView) convertView
					.findViewById(R.id.tv_first_line_4);
			holder.firstLine5 = (TextView) convertView
					.findViewById(R.id.tv_first_line_5);
			holder.firstLine6 = (TextView) convertView
					.findViewById(R.id.tv_first_line_6);
			holder.firstLine7 = (TextView) convertView
					.findViewById(R.id.tv_first_line_7);
			holder.firstLine8 = (TextView) convertView
					.findViewById(R.id.tv_first_line_8);
			
			holder.secondLine1 = (TextView) convertView
					.findViewById(R.id.tv_second_line_1);
			holder.secondLine2 = (TextView) convertView
					.findViewById(R.id.tv_second_line_2);
			holder.secondLine3 = (TextView) convertView
					.findViewById(R.id.tv_second_line_3);
			holder.secondLine4 = (TextView) convertView
					.findViewById(R.id.tv_second_line_4);
			// Views are hidden only at inflation time; recycled rows keep this state because
			// nothing in getView makes them visible again.
			holder.firstLine3.setVisibility(View.GONE);
			holder.firstLine4.setVisibility(View.GONE);
			holder.firstLine5.setVisibility(View.GONE);
			holder.firstLine6.setVisibility(View.GONE);
			holder.firstLine7.setVisibility(View.GONE);
			holder.firstLine8.setVisibility(View.GONE);
			holder.secondLine2.setVisibility(View.GONE);
			holder.secondLine4.setVisibility(View.GONE);
			holder.firstLine4.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (HoldFormHolder) convertView.getTag();
		}
		
		ArrayList list1 = (ArrayList) items.get(position);
		

		
		holder.title1.setText("期末权益");
		// The flag is read on every bind, so a change shows only on rows bound after it, for
		// example after setData calls notifyDataSetChanged.
		if(NoticeManager.hasNewReportInterest){
			CharSequence interest = (CharSequence) list1.get(9);
			holder.title2.setText(interest);
		}else{
			CharSequence interest = (CharSequence) list1.get(8);
			holder.title2.setText(interest);
		}
		
		
		// The label goes in firstLine1 and the value from index 1 goes in firstLine2.
		holder.firstLine1.setText("期初权益:");
		holder.firstLine2.setText((CharSequence) list1.get(1));
		
		// The settlement date from index 0 goes in secondLine3, because secondLine2 between the
		// two is hidden.
		holder.secondLine1.setText("结算日期");
		holder.secondLine3.setText((CharSequence)list1.get(0));
		
		
		return convertView;
	}
}
