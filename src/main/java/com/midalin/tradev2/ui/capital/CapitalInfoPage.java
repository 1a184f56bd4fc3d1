/*
 * Builds the capital information screen as a lazily created singleton. createView inflates the
 * layout and wires the back button to a CapitalInfoBackListener holding this page. It fills the
 * list through a StuffInfoAdapter2 built from CapitalManager's labels and from a new list that
 * holds its accountInfo rows followed by its bankInfoList rows.
 */
package com.midalin.tradev2.ui.capital;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.StuffInfoAdapter2;
import com.midalin.tradev2.control.capital.CapitalManager;

import java.util.ArrayList;

public class CapitalInfoPage {

	private static CapitalInfoPage instance;

	private CapitalInfoPage() {
	}

	public static CapitalInfoPage getInstance() {
		if (instance == null) {
			instance = new CapitalInfoPage();
		}
		return instance;
	}

	public View createView() {
		LayoutInflater inflater = LayoutInflater.from(Main.getInstance());
		View view = inflater.inflate(R.layout.midalin_v2_market_capital_info, null);
		Button btnBack = (Button)view.findViewById(R.id.back);
		btnBack.setOnClickListener(new CapitalInfoBackListener(this));
		
		ListView formView = (ListView)view.findViewById(R.id.listView1);
		// Copying into a new ArrayList means the following addAll does not grow CapitalManager's
		// own accountInfo list, so repeated createView calls do not stack bank rows onto it.
		ArrayList accountInfo = new ArrayList(CapitalManager.getInstance().accountInfo);
		accountInfo.addAll(CapitalManager.getInstance().bankInfoList);
		StuffInfoAdapter2 adapter = new StuffInfoAdapter2(Main.getInstance(),
		CapitalManager.getInstance().labels, accountInfo);
		formView.setAdapter(adapter); 
		return view;
	}

}
