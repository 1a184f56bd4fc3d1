/*
 * Lazily created single page for the fund-flow query screen: a list whose header holds the date
 * range, the query button and the totals, and whose footer text loads more records. createView
 * starts both dates on the server-time day and wires the listeners. showRecords refills the list
 * with the given rows, decides whether the footer is shown, and copies the totals from
 * CapitalManager.summaryTexts. createDetailView builds the detail view for the row at selectedRow
 * from CapitalManager.allRecords, using the inflater set in createView, so createView has to run
 * first.
 */
package com.midalin.tradev2.ui.capital;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.CapitalQueryAdapter;
import com.midalin.tradev2.adapter.TrustQueryAdapter2;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.capital.CapitalManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CapitalQueryPage {

	private static CapitalQueryPage instance;
	
	public static CapitalQueryPage getInstance() {
		if (instance == null) {
			instance = new CapitalQueryPage();
		}
		return instance;
	}
	
	private CapitalQueryPage() {
		
	}
	
	private ListView listView;
	
	private Button queryButton;
	private LayoutInflater inflater;
	private TextView outTotalView;
	private TextView inTotalView;
	TextView startView;
	TextView endView;
	Calendar calendar;
	private ImageView startPicker;
	private ImageView endPicker;
	int selectedRow;
	public TrustQueryAdapter2 recordAdapter;
	String startDate;
	String endDate;

	private String[] detailTitles = new String[]{"流水:", "操作时间:", "银行:", "入金:", "状态:", "备注:"};
	private TextView footerView;
	
	/**
	 * The footer decision uses CapitalManager.recordCount, not records.size(): with no rows a
	 * toast is shown and the footer removed; otherwise the footer stays only when recordCount is
	 * 20 or more, e.g. 35 adds it, 12 removes it.
	 */
	public void showRecords(int requestType, ArrayList records) {
		int size = CapitalManager.getInstance().recordCount;
		if (records.size() == 0) {
			Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else {
			if (size < 20) {//总数小于20条，不显示“更多记录”
				if (footerView != null && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			}else if (size == 0) {//记录为0的时候不显示
				if (footerView != null && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} else {
				// The footer count checks keep at most one copy of the footer, since it is added
				// only when the list has none.
				if (footerView != null && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
			}
		}
		// Setting the adapter again resets the list position, and only request type 77 then moves
		// the selection.
		recordAdapter.setRows(records);
		listView.setAdapter(recordAdapter);
		// summaryTexts needs at least two entries: index 0 is shown as the outgoing total and
		// index 1 as the incoming total.
		String[] arr = CapitalManager.getInstance().summaryTexts;
		outTotalView.setText("成功出金合计: " + arr[0]);
		inTotalView.setText("成功入金合计: " + arr[1]);
		if (requestType == 77) {
			// Example: 40 rows with recordCount 20 give position 40 - 20 - 3 = 17.
			listView.setSelection(records.size() - size - 3);//返回更多记录显示的位置
		}
	}
	
	/**
	 * month, startMonth and endMonth hold Calendar's 0-based month; createView adds 1 only for the
	 * displayed text.
	 */
	int year;
	int month;
	int day;
	int startYear;
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;
	int pageIndex;
	
	boolean loaded = false;
	
	/**
	 * 资金查询
	 */
	public View createView() {
		inflater = LayoutInflater.from(Main.getInstance());
		View view = inflater.inflate(R.layout.midalin_v2_capital_query, null);
		View header = inflater.inflate(R.layout.midalin_v2_headofcaiptalquery, null);
		View footer = inflater.inflate(R.layout.midalin_v2_textview, null);
		footerView = (TextView) footer.findViewById(R.id.tvonly);
		outTotalView = (TextView) header.findViewById(R.id.tv_tottle1);
		inTotalView = (TextView) header.findViewById(R.id.tv_tottle2);
		startView = (TextView) header.findViewById(R.id.tv_start);
		endView = (TextView) header.findViewById(R.id.tv_end);
		startPicker = (ImageView) header.findViewById(R.id.image1);
		endPicker = (ImageView) header.findViewById(R.id.image2);
		queryButton = (Button) header.findViewById(R.id.btnQurey);
		
		// The dates come from TradePushHandler.serverTime rather than the device clock.
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(TradePushHandler.serverTime);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		startYear = year;
		endYear = year;
		startMonth = month;
		endMonth = month;
		startDay = day;
		endDay = day;
		
		startView.setText(year + "/" + CommonUtils.formatMonthDay(month+1, day));
		endView.setText(year + "/" + CommonUtils.formatMonthDay(month+1, day));
		// startDate and endDate start equal, so the first query covers one day.
		startDate = CommonUtils.getTimeMillis(year, month, day);
		endDate = CommonUtils.getTimeMillis(year, month, day);

		startPicker.setOnClickListener(new StartDateClickListener(this));
		endPicker.setOnClickListener(new EndDateClickListener(this));
		
		Button back = (Button) view.findViewById(R.id.back);
		back.setOnClickListener(new CapitalQueryBackListener(this));
		queryButton.setOnClickListener(new CapitalQueryClickListener(this));
		footerView.setOnClickListener(new MoreRecordsClickListener(this));
		
		listView = (ListView) view.findViewById(R.id.listView);
		// The header is itself a list row, so list positions start with it at 0.
		listView.addHeaderView(header);
		// Starts with null rows; showRecords supplies them later.
		recordAdapter = new TrustQueryAdapter2(Main.getInstance(), null);
		listView.setAdapter(recordAdapter);
		listView.setOnItemClickListener(new RecordItemClickListener(this));
		
		return view;
	}
	
	/**
	 * selectedRow must index a row of allRecords with at least seven values. Value 3 is not listed
	 * but becomes the fourth title, and value 4 is placed under it, so the six titles pair with
	 * values 0, 1, 2, 4, 5 and 6.
	 */
	public View createDetailView() {
		ArrayList row = (ArrayList)CapitalManager.getInstance().allRecords.get(selectedRow);
		View view = inflater.inflate(R.layout.midalin_v2_capital_query_detial, null);
		Button back = (Button) view.findViewById(R.id.back);
		back.setOnClickListener(new CapitalDetailBackListener(this));
		ListView listView = (ListView) view.findViewById(R.id.listView);
		// detailTitles is changed in place, so this title stays in later detail views until it is
		// overwritten again.
		detailTitles[3] = (String) row.get(3) + ":";
		ArrayList arr = new ArrayList();
		arr.add(row.get(0));//流水
		arr.add(row.get(1));//操作时间
		arr.add(row.get(2));//银行
		arr.add(row.get(4));//金额
		arr.add(row.get(5));//状态
		arr.add(row.get(6));//备注
		listView.setAdapter(new CapitalQueryAdapter(Main.getInstance(), detailTitles, arr));
		return view;
	}
}
