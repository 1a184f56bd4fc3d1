/*
 * Singleton that builds the "关于我们" ("About us") page. The page is a list of the menuItems strings
 * shown with AboutAdapter, a visible back button wired to MorePageBackListener, and row taps
 * handled by MorePageItemListener. createView inflates a new view on each call, which
 * MoreNavigator pushes for type 9.
 */
package com.midalin.tradev2.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

public class MorePage {
	private static MorePage univer = null;
	/**
	 * Row 0 is the disclaimer, which MorePageItemListener opens as type 91. Row 1 is a version
	 * label with no tap action.
	 */
	String[] menuItems = new String[] { "免责声明","版本信息:V3.0"};

	public static MorePage getInstance() {
		if (univer == null)
			univer = new MorePage();
		return univer;
	}

	public View createView() {
		LayoutInflater inflater = LayoutInflater.from(Main.getInstance());
		View view = inflater.inflate(R.layout.midalin_v2_new_list, null);
		
		Button backButton =  (Button) view.findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new MorePageBackListener(this));
		
		TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
		titleView.setText("关于我们");
		
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new AboutAdapter(this, menuItems));
		listView.setOnItemClickListener(new MorePageItemListener(this));
		return view;
	}

}
