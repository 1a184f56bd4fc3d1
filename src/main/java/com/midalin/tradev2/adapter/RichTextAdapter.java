/*
 * Lists messages, each a list of strings, as a title line followed by a body parsed as HTML. A
 * message is greyed when it is older than the value from CommonUtils.getLastMonthDate or when its
 * id appears in the ids vector. setData swaps both collections and redraws.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.tradev2.R;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.Vector;

public class RichTextAdapter extends BaseAdapter {
	private ArrayList items;
	private Vector ids;
	private LayoutInflater inflater;

	public RichTextAdapter(Context context, ArrayList items, Vector ids) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}
		if (ids != null) {
			this.ids = ids;
		} else {
			this.ids = new Vector();
		}
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Reads one below the given position, so position 1 returns the first item and position 0
	 * throws IndexOutOfBoundsException.
	 */
	public ArrayList getRow(int position) {
		return (ArrayList) this.items.get(position - 1);
	}

	public void setData(ArrayList items, Vector ids) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}
		if (ids != null) {
			this.ids = ids;
		} else {
			this.ids = new Vector();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, and convertView is not used.
		View view = this.inflater.inflate(R.layout.midalin_v2_item_onetv_on_right,
				null);

		TextView tv = (TextView) view.findViewById(R.id.tv);

		ArrayList arrayList = (ArrayList) this.items.get(position);
		// Entry 6 is formatted by CommonUtils.formatTimestampDate and parsed as an int. Both it
		// and getLastMonthDate must yield digit strings, or Integer.valueOf throws
		// NumberFormatException.
		int date = Integer.valueOf(
				CommonUtils.formatTimestampDate((String) arrayList.get(6)))
				.intValue();
		if ((date < Integer.valueOf(CommonUtils.getLastMonthDate()).intValue())
				|| (this.ids.contains(arrayList.get(0)))) {
			tv.setTextColor(Color.GRAY);
		} else {
			tv.setTextColor(Color.BLACK);
		}
		// Newlines and spaces in the body become <br> and &nbsp; so that HTML parsing keeps them
		// instead of collapsing them.
		tv.setText((String) arrayList.get(4)
				+ "\n"
				+ Html.fromHtml(((String) arrayList.get(1)).replaceAll("\n",
						"<br>").replaceAll(" ", "&nbsp;")));
		return view;
	}
}
