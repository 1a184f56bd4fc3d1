/*
 * Shows the host activity's finance events and shares the tapped one. The attached
 * FinanceCalenActivity supplies financeEventList, which backs the public adapter created in
 * onCreateView. Item clicks index that list again by position, and the row's Event text becomes
 * the body of a share model with a fixed title, link and icon.
 */
package com.evrovan.preciousmetal.ui.service;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.FinanceEventAdapter;
import com.evrovan.preciousmetal.model.CalendarEvent;
import com.evrovan.preciousmetal.ui.base.ContextFragment;
import com.evrovan.preciousmetal.wxapi.ShareModel;

public class FinanceEventFragment extends ContextFragment implements
		AdapterView.OnItemClickListener {
	public FinanceEventAdapter adapter;
	private ListView listView;

    private FinanceCalenActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a FinanceCalenActivity, or this cast throws ClassCastException.
		this.activity = (FinanceCalenActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.financeevent_fragment_layout,
				null);
		listView = (ListView)view
				.findViewById(R.id.FinanceEventFragment_ListView);
		adapter = new FinanceEventAdapter(
				activity.financeEventList, activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly, so the list must hold what the adapter currently shows.
		CalendarEvent calendarEvent = activity.financeEventList.get(position);
		activity.shareHelper.share(new ShareModel(
				"财经事件",
				calendarEvent.Event, "http://m.metals-news.example/gxyj/cjrl/i/1.html", R.mipmap.share_icon));
	}
}
