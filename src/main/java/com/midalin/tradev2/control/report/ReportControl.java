/*
 * Inflates the capital layout, titles it, and fills its list with one of two string-array
 * resources chosen by NoticeManager.hasNewReportInterest. It then wires item taps to
 * ReportItemClickListener and the back button to ReportBackListener. getInstance creates the
 * single shared instance lazily, without synchronization. createView can be called repeatedly and
 * builds a new view each time.
 */
package com.midalin.tradev2.control.report;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.LinkListAdapter;
import com.midalin.tradev2.notice.NoticeManager;

import java.util.ArrayList;

/**
 * Builds the report menu view.
 */
public class ReportControl {
	private static ReportControl instance;

	private ArrayList items;
	
	private ReportControl() {
		items = new ArrayList();
	}
	
	public static ReportControl getInstance() {
		if (instance == null) {
			instance = new ReportControl();
		}
		
		return instance;
	}
	
	public View createView() {
		items.clear();
		
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_capital, null);
		
		TextView txtTitle = ((TextView) view.findViewById(R.id.tvTitle));
		txtTitle.setText("报表");
		
		// the flag selects which list of report entries is shown
		String[] forms;
		if (NoticeManager.hasNewReportInterest) {
			// The flag is read only once, when the view is built, but the click listener reads it
			// again on every tap. Rows therefore map to the intended targets only while the flag
			// keeps the value it had here.
			forms = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_forms2);
		} else {
			forms = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_forms);
		}
		
		LinkListAdapter adapter = new LinkListAdapter(Main.getInstance(), forms);
		ListView listView = ((ListView) view.findViewById(R.id.listView));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ReportItemClickListener());
		
		Button btnBack= (Button) view.findViewById(R.id.back);
		btnBack.setOnClickListener(new ReportBackListener());
		
		return view;
	}
}
