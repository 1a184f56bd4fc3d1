/*
 * Lists AlertRule objects held in a Vector, and each row shows two lines of text and a delete
 * button. A null Vector is replaced by an empty one. getItemAt is also what DeleteConfirmListener
 * uses to find the rule to delete.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.tradev2.R;
import com.midalin.tradev2.warning.AlertRule;

import java.util.Vector;

/**
 * 预警适配器
 */
public class WarningListAdapter extends BaseAdapter {

	private Vector items;

	private LayoutInflater inflater;

	public WarningListAdapter(Context context, Vector items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new Vector();
		}
		inflater = LayoutInflater.from(context);
	}

	public AlertRule getItemAt(int index){
		// The cast throws ClassCastException if the Vector holds anything other than an AlertRule.
		return (AlertRule)items.get(index);
	}
	
	public void setItems(Vector items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new Vector();
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		WarningViewHolder holder = null;

		if (convertView == null) {
			holder = new WarningViewHolder(this);
			convertView = inflater.inflate(R.layout.midalin_v2_warining_list_item, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (WarningViewHolder) convertView.getTag();
		}

		AlertRule ar = (AlertRule)items.get(position);
		// The first line holds the name and a validity word, where only status 1 counts as valid.
		// The second line holds type, value and remark, separated by spaces.
		StringBuffer sb = new StringBuffer();
		sb.append(ar.getName()).append(" ");
		// 状态 1 为有效
		if(ar.getStatus() == 1){
			sb.append("有效");
		}else{
			sb.append("无效");
		}
		sb.append("\n");
		sb.append(ar.getType()).append(" ")
		  .append(ar.getValue()).append(" ")
		  .append(ar.getRemark()).append("  ");
		  
		holder.contentView.setText(sb.toString());
		// A new listener is attached on every bind, because a recycled button must carry the
		// position of the row it now shows; otherwise it would delete the row it showed before.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
		
		return convertView;
	}

}
