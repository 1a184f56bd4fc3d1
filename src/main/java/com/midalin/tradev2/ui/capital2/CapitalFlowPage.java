/*
 * Runs a paged capital-flow query screen as a singleton whose fields are shared with the date and
 * item-click listeners in this package. createView sets both range ends to the day before server
 * time and builds a list with a date header and a "more" footer. onClick validates the range and
 * asks QueryReport for rows. onDataLoaded receives type 86 for a fresh result or 87 for the next
 * page of 20 rows, merges them into items and shows or hides the footer. createDetailView shows
 * the row stored in selectedIndex.
 */
package com.midalin.tradev2.ui.capital2;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.HoldFormAdapter;
import com.midalin.tradev2.adapter.StringPairAdapter;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.report.QueryReport;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CapitalFlowPage implements View.OnClickListener {

	private static CapitalFlowPage instance;

	private LayoutInflater inflater;
	private Calendar calendar;
	/**
	 * Set from server time minus one day; these values are the default range and the base for the
	 * check that a date is not after today.
	 */
	private int currentYear, currentMonth, currentDay;
	private ListView listView;

	Button startButton, endButton;
	private ImageView startDateIcon, endDateIcon;
	private Button queryButton, backButton;

	/**
	 * Numeric millisecond strings from CommonUtils.getTimeMillis; onClick parses them with
	 * Double.valueOf to compare them with each other and with Calendar millis.
	 */
	String startTime, endTime;
	/**
	 * Months are zero-based here, as in Calendar and DatePickerDialog, so the button labels add 1.
	 */
	int startYear, startMonth, startDay, endYear, endMonth, endDay;

	private HoldFormAdapter adapter;
	private ArrayList items;
	/**
	 * Set by FlowItemClickListener to the clicked list position minus one, because the header
	 * holds position 0; it indexes items in createDetailView.
	 */
	int selectedIndex;
	private TextView titleView, footerView;
	/**
	 * Number of extra pages requested since the last fresh query; the next request starts at row
	 * pageIndex * 20 + 1.
	 */
	private int pageIndex;

	/**
	 * Set true when a query is sent and cleared by the date listeners when a picked date differs
	 * from the stored one. The footer only pages while it is true, so a changed range is never
	 * paged with old results.
	 */
	boolean queryExecuted = false;

	private CapitalFlowPage() {
	}

	public static CapitalFlowPage getInstance() {
		if (instance == null) {
			instance = new CapitalFlowPage();
		}
		return instance;
	}

	// type 86 starts a new query, 87 appends the next page of 20 rows
	public void onDataLoaded(int type, int len, String[] triValue,
			ArrayList list) {
		// A fresh result replaces the rows and puts the total from triValue[0] in the header; a
		// page result keeps the rows already loaded.
		if (type == 86) {
			titleView.setText("变动金额合计:" + triValue[0]);
			items = new ArrayList();
		}

		list.size();
		// The row count before appending is kept so a page result can scroll back to where the old
		// rows ended.
		int size = items.size();
		items.addAll(list);
		if (items.size() == 0) {
			Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else {
			// len is taken as the row count of this response: fewer than 20 means no further page,
			// so the footer goes. A full 20 keeps or adds it, and the count check stops it being
			// added twice.
			if (len == 0) {
				if (footerView != null && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} else if (len < 20) {
				if (footerView != null && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} else {
				if (footerView != null && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
			}
		}
		adapter.setRows(items);
		// The adapter is set again after setRows so the list redraws with the merged rows.
		listView.setAdapter(adapter);
		if (type == 87) {
			// With 20 earlier rows this selects position 18, near the old end of the list, instead
			// of jumping back to the top.
			listView.setSelection(size - 2);
		}
	}

	public View createView() {
		items = new ArrayList();
		calendar = Calendar.getInstance();
		// With a server time at 09:00 on some day, the defaults become the day before; the time of
		// day stays in the calendar.
		calendar.setTimeInMillis(TradePushHandler.serverTime);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		startYear = currentYear;
		endYear = currentYear;
		startMonth = currentMonth;
		endMonth = currentMonth;
		startDay = currentDay;
		endDay = currentDay;

		inflater = LayoutInflater.from(Main.getInstance());
		View moreView = inflater.inflate(
				R.layout.midalin_v2_textview, null);
		// The footer TextView acts as the "more" button; its click arrives in onClick under
		// R.id.tvonly.
		footerView = (TextView) moreView.findViewById(R.id.tvonly);

		LayoutInflater inflater = LayoutInflater.from(Main.getInstance());
		View view = inflater.inflate(R.layout.midalin_v2_capital_flow_form,
				null);
		View head = LayoutInflater.from(Main.getInstance()).inflate(
				R.layout.midalin_v2_head_of_capital_flow_form, null);
		titleView = (TextView) head.findViewById(R.id.tv1);
		listView = (ListView) view.findViewById(R.id.listView);
		backButton = (Button) view.findViewById(R.id.back);
		startDateIcon = (ImageView) head.findViewById(R.id.image1);
		endDateIcon = (ImageView) head.findViewById(R.id.image2);
		startButton = (Button) head.findViewById(R.id.btn_start);
		endButton = (Button) head.findViewById(R.id.btn_end);
		queryButton = (Button) head.findViewById(R.id.btn_query);

		footerView.setOnClickListener(this);
		startDateIcon.setOnClickListener(this);
		endDateIcon.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		startButton.setText(currentYear + "/"
				+ CommonUtils.formatMonthDay(currentMonth + 1, currentDay));
		endButton.setText(currentYear + "/"
				+ CommonUtils.formatMonthDay(currentMonth + 1, currentDay));

		startTime = CommonUtils.getTimeMillis(currentYear, currentMonth,
				currentDay);
		endTime = CommonUtils.getTimeMillis(currentYear, currentMonth,
				currentDay);

		// The adapter starts with no rows and is filled by onDataLoaded.
		adapter = new HoldFormAdapter(Main.getInstance(), null);
		// The header is added before setAdapter, which older Android versions require, and it
		// shifts every data row down by one position.
		listView.addHeaderView(head);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FlowItemClickListener(this));

		return view;
	}

	/**
	 * Pairs the labels from the capitalflowformattrs string array with the values of the row at
	 * selectedIndex, so a row must have been clicked first.
	 */
	public View createDetailView() {
		View view = LayoutInflater.from(Main.getInstance()).inflate(
				R.layout.midalin_v2_drop_form_detail, null);
		TextView titleView = (TextView) view.findViewById(R.id.titletext);
		titleView.setText("资金流水");
		Button backButton = (Button) view.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		String[] attrs = Main.getInstance().getResources()
				.getStringArray(R.array.midalin_v2_capitalflowformattrs);
		StringPairAdapter adapter = new StringPairAdapter(Main.getInstance(),
				attrs, (ArrayList) items.get(selectedIndex));
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onClick(View v) {
		DatePickerDialog dialog = null;
		int id = v.getId();
		if (id == R.id.image1) {
			dialog = new DatePickerDialog(Main.getInstance(),
					new StartDateSetListener(this), startYear, startMonth,
					startDay);
			dialog.setTitle("开始时间");
			dialog.show();
		} else if (id == R.id.image2) {
			dialog = new DatePickerDialog(Main.getInstance(),
					new EndDateSetListener(this), endYear, endMonth, endDay);
			dialog.setTitle("结束时间");
			dialog.show();
		} else if (id == R.id.btn_query) {
			// the queried range may not exceed one month
			if (endYear - startYear > 1) {
				CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
				return;
			} else if (endYear - startYear == 1) {
				if (startMonth <= 10) {
					CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
					return;
				} else if (startMonth == 11) {
					if (endMonth >= 1) {
						CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
						return;
					} else if (endMonth == 0) {
						if (endDay > startDay) {
							CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
							return;
						}
					}
				}
			} else if (endYear == startYear) {
				if (endMonth - startMonth > 1) {
					CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
					return;
				} else if (endMonth - startMonth == 1) {
					if (endDay > startDay) {
						CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
						return;
					}
				}
			}
			if (endYear == startYear && endMonth == startMonth
					&& endDay == startDay) {
				startTime = endTime;
			}
			// Only dates changed from the defaults are checked against the bound. calendar.set
			// replaces just year, month and day, so the bound is the default day at the server's
			// time of day plus 86400000 ms, one day later.
			if ((startYear != currentYear || startMonth != currentMonth || startDay != currentDay)
					&& (endYear != currentYear || endMonth != currentMonth || endDay != currentDay)) {
				calendar.set(currentYear, currentMonth, currentDay);
				if (Double.valueOf(startTime) > calendar.getTimeInMillis()
						+ 86400000) {
					CommonUtils.showAlert(Main.getInstance(), "开始日期不得晚于今天");
					return;
				}
				calendar.set(currentYear, currentMonth, currentDay);
				if (Double.valueOf(endTime) > calendar.getTimeInMillis()
						+ 86400000) {
					CommonUtils.showAlert(Main.getInstance(), "结束日期不得晚于今天");
					return;
				}
			} else if ((startYear != currentYear || startMonth != currentMonth || startDay != currentDay)) {
				calendar.set(currentYear, currentMonth, currentDay);
				if (Double.valueOf(startTime) > calendar.getTimeInMillis()
						+ 86400000) {
					CommonUtils.showAlert(Main.getInstance(), "开始日期不得晚于今天");
					return;
				}
			} else if ((endYear != currentYear || endMonth != currentMonth || endDay != currentDay)) {
				calendar.set(currentYear, currentMonth, currentDay);
				if (Double.valueOf(endTime) > calendar.getTimeInMillis()
						+ 86400000) {
					CommonUtils.showAlert(Main.getInstance(), "结束日期不得晚于今天");
					return;
				}
			}
			// A valid range sends a fresh request starting at row "1" with type 86 and resets
			// paging.
			if (Double.valueOf(startTime) > Double.valueOf(endTime)) {
				CommonUtils.showAlert(Main.getInstance(), "开始时间不得晚于结束时间");
			} else {
				queryExecuted = true;
				QueryReport.getInstance().requestCapitalFlow(startTime, endTime,
						"1", 86);
				pageIndex = 0;
			}
		} else if (id == R.id.back) {
			MoreNavigator.getInstance().navigate(0, false);
		} else if (id == R.id.tvonly) {
			if (!queryExecuted) {
				Toast.makeText(Main.getInstance(), "查询条件已改变，请直接点击查询按钮",
						Toast.LENGTH_SHORT).show();
			} else {
				pageIndex++;
				// pageIndex 1 asks for rows from "21", pageIndex 2 from "41", each as type 87 so
				// onDataLoaded appends.
				QueryReport.getInstance().requestCapitalFlow(startTime, endTime,
						pageIndex * 20 + 1 + "",
						87);
			}
		}
	}

}
