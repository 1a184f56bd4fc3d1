/*
 * Builds and drives a single daily-interest screen: a list with a header of date pickers, a query
 * button and an interest total, plus a footer that loads more records. createInterestView must run
 * first, because it creates the views, adapter, calendar and default dates that onClick and
 * onDataLoaded use. A query checks the date range and then requests the first page with marker
 * 810. Tapping the footer requests the next page with marker 811. onDataLoaded takes either reply,
 * and marker 810 resets the records, so pages are appended only after a fresh query.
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
import com.midalin.tradev2.adapter.BankInterestAdapter;
import com.midalin.tradev2.adapter.StringPairAdapter;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.report.QueryReport;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *@ClassName: InterestForm 
 *@Description: 每日计息
 */
public class InterestForm implements View.OnClickListener{
	/**
	 * Single shared instance, created lazily and not synchronized, so the views and records below
	 * outlive one screen and are rebuilt by each createInterestView call.
	 */
	private static InterestForm instance;
	private LayoutInflater inflater;
	private ListView listView;
	private Button backButton, queryButton;
	private ImageView startDateIcon, endDateIcon;
	private TextView interestSumText;
	private BankInterestAdapter adapter;
	/**
	 * Accumulated rows across all loaded pages; each element is itself a list that
	 * createDetailView hands to a StringPairAdapter.
	 */
	private ArrayList records;
	int startYear, startMonth, startDay,
	endYear, endMonth, endDay;
	private int currentYear, currentMonth, currentDay;
	String startTime, endTime;
	private Calendar calendar;
	Button startButton, endButton ;
	int selectedIndex;
	private int pageIndex;
	private TextView footerView;
	boolean queried = false;
	
	private InterestForm(){
		
	}
	
	public static InterestForm getInstance(){
		if( instance==null ){
			instance = new InterestForm();
		}
		return instance;
	}
	
	/**
	 * marker 810 means a fresh query, so records are replaced and totals[0] is shown as the sum;
	 * any other marker appends to the current records. The footer stays only when n is 1000 or
	 * more, so a reply with n of 999 ends paging.
	 */
	public void onDataLoaded(int marker, int n, String[] totals, ArrayList list 
			){
		if( marker==810 ){
			records = new ArrayList();
			interestSumText.setText("利息额合计："+totals[0]);
		}
		// Count before appending, used to scroll near the join point on a paged load.
		int size = records.size();
		records.addAll(list);
		if(records.size() == 0){
			Toast.makeText(Main.getInstance(),"温馨提示 没有新记录", Toast.LENGTH_LONG).show();
			if(footerView != null && listView.getFooterViewsCount() > 0){
				listView.removeFooterView(footerView);
			}
		}else{
			if( n==0 ){
				if(footerView != null && listView.getFooterViewsCount() > 0){
					listView.removeFooterView(footerView);
				}
			}else if( n<1000){
				if(footerView != null && listView.getFooterViewsCount() > 0){
					listView.removeFooterView(footerView);
				}
			}else{
				if(footerView != null && listView.getFooterViewsCount() == 0){
					listView.addFooterView(footerView);
				}
			}
		}
		adapter.setItems(records);
		listView.setAdapter(adapter);
		
		if( marker==811 ){
			// After a page load, scrolls back near where the old rows ended; with 1000 earlier
			// rows this selects position 998.
			listView.setSelection(size-2);
		}
	}
	
	public View createInterestView(){
		records = new ArrayList();
		calendar = Calendar.getInstance();
		// The default date is the day before server time, and that date also serves as the "today"
		// limit in onClick.
		calendar.setTimeInMillis(TradePushHandler.serverTime);
		calendar.add(Calendar.DATE, -1);
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DATE);
		startYear = currentYear;
		endYear = currentYear;
		startMonth = currentMonth;
		endMonth = currentMonth;
		startDay = currentDay;
		endDay = currentDay;
		inflater = LayoutInflater.from(Main.getInstance());
		// Clicking the footer, matched by its id tvonly in onClick, requests the next page.
		footerView = (TextView) inflater.inflate(R.layout.midalin_v2_textview, null).findViewById(R.id.tvonly);
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_interest_form, null);
		View head = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_head_of_interest_form, null);
		interestSumText = (TextView) head.findViewById(R.id.tv1);
		listView = (ListView)view.findViewById(R.id.listView);
		backButton = (Button)view.findViewById(R.id.back);
		startDateIcon = (ImageView)head.findViewById(R.id.image1);
		endDateIcon = (ImageView)head.findViewById(R.id.image2);
		startButton =  (Button)head.findViewById(R.id.btn_start);
		endButton =  (Button)head.findViewById(R.id.btn_end);
		queryButton = (Button)head.findViewById(R.id.btn_query);
		footerView.setOnClickListener(this);
		startDateIcon.setOnClickListener(this);
		endDateIcon.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		startButton.setText(currentYear+"/"+CommonUtils.formatMonthDay(currentMonth+1, currentDay));
		endButton.setText(currentYear+"/"+CommonUtils.formatMonthDay(currentMonth+1, currentDay));
		startTime = CommonUtils.getTimeMillis( currentYear, currentMonth, currentDay );
		endTime = CommonUtils.getTimeMillis( currentYear, currentMonth, currentDay );
		adapter = new BankInterestAdapter( Main.getInstance(), null );	
		// Adds the header before setting the adapter, so the header becomes list position 0.
		listView.addHeaderView(head);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InterestItemClickListener(this));
		return view;
	}
	
	public View createDetailView(){
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_drop_form_detail, null);
		((TextView)view.findViewById(R.id.titletext)).setText("每日计息资金");
		Button button = (Button)view.findViewById(R.id.back);
		button.setOnClickListener(this);
		ListView listView = (ListView)view.findViewById(R.id.listView);
		String[] labels = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_interestformattrs);
		// selectedIndex must be a valid index into records, or get throws.
		StringPairAdapter adapter = new StringPairAdapter( Main.getInstance(), labels, (ArrayList) records.get(selectedIndex) );
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onClick(View view) {
		if( view.getId() == R.id.image1 ){
			DatePickerDialog dialog = new DatePickerDialog(Main.getInstance(), 
		        						new StartDateListener(this), startYear, startMonth, startDay );
			dialog.setTitle("开始时间");
			dialog.show();
		}else if( view.getId() == R.id.image2 ){
			DatePickerDialog dialog = new DatePickerDialog(Main.getInstance(), 
					new EndDateListener(this), endYear, endMonth, endDay ); 
			dialog.setTitle("结束时间");
			dialog.show();	
		}else if( view.getId() == R.id.btn_query ){
			// Rejects ranges longer than about a month. For example, a start in month 11 on day 20
			// with an end in month 0 of the next year passes if the end day is 15, but fails if
			// the end day is 21.
			if(endYear-startYear>1){
				CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月"); return;
			}
			if(endYear-startYear==1) {
				if(startMonth<=10) { CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月"); return; } 
				else if(startMonth==11){
					if(endMonth>=1){ CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月"); return; }
					if(endMonth==0&&endDay>startDay) { CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月"); return; }
				}
			}
			if(endYear==startYear) {
				if(endMonth-startMonth>1) { CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月"); return; }
				if(endMonth-startMonth==1&&endDay>startDay) { CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月"); return; }
			}
			if(endYear==startYear&&endMonth==startMonth&&endDay==startDay) 
			startTime=endTime;	
			if(startYear!=currentYear||startMonth!=currentMonth||startDay!=currentDay) {
				// set changes only year, month and day, and keeps the time of day from the
				// server-time setup; the limit adds 86,400,000 ms, which is one day.
				calendar.set( currentYear, currentMonth, currentDay);
				if( Double.valueOf(startTime)>calendar.getTimeInMillis()+86400*1000)	{ CommonUtils.showAlert(Main.getInstance(),"开始日期不得晚于今天"); return; }
			}
			if(endYear!=currentYear||endMonth!=currentMonth||endDay!=currentDay) {
				calendar.set( currentYear, currentMonth, currentDay);
				if( Double.valueOf(endTime)>calendar.getTimeInMillis()+86400*1000)	{ CommonUtils.showAlert(Main.getInstance(),"结束日期不得晚于今天"); return; }
			}
			// startTime and endTime are numeric millisecond strings, so they are compared as
			// numbers here.
			if(Double.valueOf(startTime)>Double.valueOf(endTime)) { CommonUtils.showAlert(Main.getInstance(),"开始时间不得晚于结束时间"); return; }
			
			queried = true;
			// The third argument is the first record index as a string: "1" for page 0, and 1001
			// and 2001 for later pages.
			QueryReport.getInstance().requestCapital(startTime, endTime, "1", 810 );
			pageIndex = 0;
		}else if( view.getId() == R.id.back ){
			MoreNavigator.getInstance().navigate(0, false);
		}else if( view.getId() == R.id.tvonly ){
			// Paging is refused until a query has run, so a footer tap cannot page through results
			// for changed, unqueried dates.
			if(!queried){
				Toast.makeText(Main.getInstance(),"查询条件已改变，请直接点击查询按钮", Toast.LENGTH_SHORT).show();
				return;
			}
			pageIndex++;
			QueryReport.getInstance().requestCapital(startTime, endTime, 
					pageIndex*1000+1+"", 811 );
		}
	}
}
