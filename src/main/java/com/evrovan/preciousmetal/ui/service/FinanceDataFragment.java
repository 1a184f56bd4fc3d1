/*
 * Lists the host activity's finance data entries and shares the tapped one. onAttach keeps the
 * FinanceCalenActivity, and onCreateView wraps its financeDataList in the public adapter. Item
 * clicks look the row up in that same list by position and pass a share model built from its Name,
 * with a fixed title, link and icon, to the activity's share helper.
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
import com.evrovan.preciousmetal.adapter.FinanceDataAdapter;
import com.evrovan.preciousmetal.model.FinanceEvent;
import com.evrovan.preciousmetal.ui.base.ContextFragment;
import com.evrovan.preciousmetal.wxapi.ShareModel;

public class FinanceDataFragment extends ContextFragment implements
		AdapterView.OnItemClickListener {
	public FinanceDataAdapter adapter;
	private ListView listView;

    private FinanceCalenActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to any other activity type throws ClassCastException here.
		this.activity = (FinanceCalenActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
		// A null root means the container's layout params are not applied to the inflated view.
		View view = inflater.inflate(R.layout.financedata_fragment_layout,
				null);
		listView = (ListView)view
				.findViewById(R.id.FinanceDataFragment_ListView);
		adapter = new FinanceDataAdapter(
				activity.financeDataList, activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FinanceEvent item = activity.financeDataList.get(position);
		activity.shareHelper.share(new ShareModel(
				"财经数据",
				item.Name, "http://m.metals-news.example/gxyj/cjrl.html", R.mipmap.share_icon));
	}
}
