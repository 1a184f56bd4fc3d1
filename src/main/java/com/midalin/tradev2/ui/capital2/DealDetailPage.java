/*
 * Drives a paged deal-detail report screen held as one shared instance, laid out like the
 * capital-status page. createMainView builds the list and a header with three totals and date
 * controls, and it defaults both dates to the day before the server time. onClick checks the range
 * and requests deals through QueryReport, refreshRecords fills the list from the replies, and
 * createDetailView shows one deal as key/value rows. createMainView must run first, and a type 82
 * refresh must come before appended pages or detail views, because only that refresh creates
 * records.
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
import com.midalin.tradev2.adapter.DealFormAdapter;
import com.midalin.tradev2.adapter.StringPairAdapter;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.report.QueryReport;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DealDetailPage implements View.OnClickListener {

	private static DealDetailPage instance = null;
	/**
	 * Deals gathered across pages, each an ArrayList of fields; null until a type 82 refresh.
	 */
	private ArrayList records;
	private ListView listView;
	private DealFormAdapter adapter;
	/**
	 * The day before the server time; these fields give the default dates and the base for the
	 * future-date checks.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private LayoutInflater inflater;

	Button startButton;
	Button endButton;
	private Button queryButton;
	private Button backButton;

	private ImageView startDateIcon;
	private ImageView endDateIcon;
	/**
	 * Months are zero-based as in Calendar.MONTH; selectedIndex picks the record for
	 * createDetailView.
	 */
	int startYear, startMonth, startDay, endYear, endMonth, endDay, selectedIndex;
	private Calendar calendar;
	private TextView loadMoreView;
	private TextView volumeTotalLabel;
	private TextView amountTotalLabel;
	private TextView feeTotalLabel;
	/**
	 * Pages loaded past the first, later turned into the start row pageIndex * 20 + 1.
	 */
	private int pageIndex;
	String startDate, endDate;
	/**
	 * Set once a query passes the checks; the load-more footer needs it before it will page.
	 */
	boolean queried = false;
	private DealDetailPage() {
	}

	public static DealDetailPage getInstance() {
		if (instance == null) {
			instance = new DealDetailPage();
		}
		return instance;
	}

	/**
	 * Type 82 is a first page: it writes the three totals from fundDatas[0..2] and restarts the
	 * list. Every other type appends to the list, and type 83 also scrolls back near the end of
	 * the earlier rows.
	 */
	public void refreshRecords(int type, int count, String[] fundDatas, ArrayList newAddedRecords) {
		if (type == 82) {
			volumeTotalLabel.setText("成交量合计:" + fundDatas[0]);
			amountTotalLabel.setText("成交金额合计:" + fundDatas[1]);
			feeTotalLabel.setText("手续费合计:" + fundDatas[2]);
			records = new ArrayList();
		}
		int total = records.size();

		records.addAll(newAddedRecords);
		// The footer is hidden when the list is empty or this reply had fewer than 20 rows. It is
		// added when a full page arrived and the footer is missing.
		if (records.size() == 0) {
			Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();
			if (loadMoreView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(loadMoreView);
			}
		} else {
			if (count < 20) {
				if (loadMoreView != null && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(loadMoreView);
				}
			} else {
				if (count == 0) {
					if (loadMoreView != null && listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(loadMoreView);
					}
				} else {
					if (loadMoreView != null && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(loadMoreView);
					}
				}
			}

		}
		listView.setAdapter(adapter);
		adapter.setData(records);
		if (type == 83) {
			// With 40 rows before and 20 appended, total is 40 and position 38 is selected,
			// counting the header row.
			listView.setSelection(total - 2);

		}
	}

	// ------------------------入场-----------------------------------
	public View createMainView() {

		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(TradePushHandler.serverTime);
		// Rolls back one day; a server time on 1 January gives 31 December of the year before.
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
		View tvView = inflater.inflate(R.layout.midalin_v2_textview, null);
		loadMoreView = (TextView) tvView.findViewById(R.id.tvonly);

		View drop = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_drop_form, null);
		TextView titleText = (TextView) drop.findViewById(R.id.tvTitle);
		titleText.setText("成交明细");
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_head_of_drop_head, null);
		volumeTotalLabel = (TextView) view.findViewById(R.id.tv1);
		amountTotalLabel = (TextView) view.findViewById(R.id.tv2);
		feeTotalLabel = (TextView) view.findViewById(R.id.tv3);
		// Totals show zero until the first type 82 reply replaces them.
		volumeTotalLabel.setText("成交量合计:" + 0);
		amountTotalLabel.setText("成交金额合计:0.00");
		feeTotalLabel.setText("手续费合计:0.00");
		listView = (ListView) drop.findViewById(R.id.listView);
		backButton = (Button) drop.findViewById(R.id.back);

		startDateIcon = (ImageView) view.findViewById(R.id.image1);
		endDateIcon = (ImageView) view.findViewById(R.id.image2);

		startButton = (Button) view.findViewById(R.id.btn_start);
		endButton = (Button) view.findViewById(R.id.btn_end);

		queryButton = (Button) view.findViewById(R.id.btn_query);

		loadMoreView.setOnClickListener(this);
		startDateIcon.setOnClickListener(this);
		endDateIcon.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		startButton.setText(currentYear + "/" + CommonUtils.formatMonthDay(currentMonth + 1, currentDay));
		endButton.setText(currentYear + "/" + CommonUtils.formatMonthDay(currentMonth + 1, currentDay));

		startDate = CommonUtils.getTimeMillis(currentYear, currentMonth, currentDay);
		endDate = CommonUtils.getTimeMillis(currentYear, currentMonth, currentDay);

		adapter = new DealFormAdapter(Main.getInstance(), null);
		// The header is added before setAdapter, which older Android ListView versions require.
		listView.addHeaderView(view);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new DealItemListener(this));
		return drop;
	}

	public View createDetailView() {
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_drop_form_detail, null);
		TextView titletext = (TextView) view.findViewById(R.id.titletext);
		titletext.setText("成交明细");
		Button backBtn = (Button) view.findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		String[] keys = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_dealformattrs);
		// Reads records, so it needs an earlier first-page refresh and a selectedIndex inside the
		// list.
		StringPairAdapter adapter = new StringPairAdapter(Main.getInstance(), keys, (ArrayList) records.get(selectedIndex));
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image1:
			DatePickerDialog dialog1 = new DatePickerDialog(Main.getInstance(), new DealStartDateListener(this),
					startYear, startMonth, startDay);
			dialog1.setTitle("开始时间");
			dialog1.show();
			break;
		case R.id.image2:
			DatePickerDialog dialog2 = new DatePickerDialog(Main.getInstance(), new DealEndDateListener(this), endYear,
					endMonth, endDay);
			dialog2.setTitle("结束时间");
			dialog2.show();
			break;
		case R.id.btn_query:
			// The query range must not exceed one month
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
					} else {
						if (endMonth == 0 && endDay > startDay) {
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

			if (endYear == startYear && endMonth == startMonth && endDay == startDay) {
				// Same-day ranges get identical strings, so the comparison below sees them as
				// equal.
				startDate = endDate;
			}

			// calendar.set keeps the time of day from serverTime, so the limit is one day past the
			// default date. Dates still at the default skip the check.
			if (startYear != currentYear || startMonth != currentMonth || startDay != currentDay) {
				calendar.set(currentYear, currentMonth, currentDay);
				if (Double.valueOf(startDate) > calendar.getTimeInMillis() + 86400000L) {
					CommonUtils.showAlert(Main.getInstance(), "开始日期不得晚于今天");
					return;
				}
			}
			if (endYear != currentYear || endMonth != currentMonth || endDay != currentDay) {
				calendar.set(currentYear, currentMonth, currentDay);
				if (Double.valueOf(endDate) > calendar.getTimeInMillis() + 86400000L) {
					CommonUtils.showAlert(Main.getInstance(), "结束日期不得晚于今天");
					return;
				}
			}

			// A start after the end is refused; otherwise 82 requests the first page from row 1
			// and paging restarts.
			if (Double.valueOf(startDate) > Double.valueOf(endDate)) {
				CommonUtils.showAlert(Main.getInstance(), "开始时间不得晚于结束时间");
			} else {
				queried = true;
				QueryReport.getInstance().requestDeals(startDate, endDate, "1", 82);
				pageIndex = 0;
			}
			break;
		case R.id.back:
			MoreNavigator.getInstance().navigate(0, false);
			break;
		case R.id.tvonly:

			// Paging needs an accepted query, because the request reuses that query's startDate
			// and endDate.
			if (!queried) {
				Toast.makeText(Main.getInstance(), "查询条件已改变，请直接点击查询按钮", Toast.LENGTH_SHORT).show();
				return;
			} else {
				pageIndex++;
				// Code 83 marks an appended page for refreshRecords; the second click asks from
				// row 41.
				QueryReport.getInstance().requestDeals(startDate, endDate, (pageIndex * 20 + 1) + "",
						83);
				break;
			}
		}
	}
}
