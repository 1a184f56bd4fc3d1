/*
 * Rows are built only when setAdapter is called, so later adapter changes do not show. Each call
 * appends rather than replaces.
 */
package com.midalin.tradev2.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 不滚动的列表：把适配器的每一行作为子视图依次排在 LinearLayout 里（交易页的商品详情）
 */
public class LinearLayoutForListView extends LinearLayout {

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Passing null as the convertView means no row view is reused.
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
