/*
 * Builds and drives a paged list of position records for a chosen date range. createView inflates
 * the list, its header and its footer, and sets both dates to the day before the server time.
 * onClick opens date pickers, checks the range and calls requestTrades with code 80 for the first
 * page, or 81 for each further page of 20. appendRecords merges a response into records, refreshes
 * the totals on code 80, shows or hides the footer and rebinds the adapter. createDetailView shows
 * the row at selectedIndex. All state sits in one lazily created shared instance, so createView
 * must run before the other methods.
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
import com.midalin.tradev2.adapter.BuildQueryAdapter2;
import com.midalin.tradev2.adapter.StringPairAdapter;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.report.QueryReport;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class ClosePositionPanel implements View.OnClickListener {
	
	/**
	 * One shared panel, so records, queried and pageIndex keep their values when the view is built
	 * again.
	 */
	private static ClosePositionPanel instance;	
	private ClosePositionPanel(){		
	}
	public static ClosePositionPanel getInstance(){
		if(instance == null)
			instance = new ClosePositionPanel();
		return instance;
	}
	
	/**
	 * Set by createView to the day before the server time; the future-date check in onClick
	 * measures from it.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	/**
	 * Chosen range parts, with months 0-based as in Calendar; package-private, so other classes in
	 * this package can reach them.
	 */
	int startYear;
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;
	/**
	 * Range bounds passed to requestTrades; onClick parses them with Double.valueOf and compares
	 * them with Calendar milliseconds.
	 */
	String startTime;
	String endTime;
	/**
	 * Row of records that createDetailView shows; it must be a valid index into records.
	 */
	int selectedIndex;
	
	public ArrayList records;
		
	private ListView listView;
	private ImageView startDateImage;
	private ImageView endDateImage;
	Button startButton,endButton;
	private Button backButton,queryButton;
	
	private TextView closedVolumeText,closedProfitText,feeText;
	private TextView footerView;
	private LayoutInflater inflater ;
	private Calendar calendar;		
	/**
	 * Set when a range query is sent; the footer asks for more pages only while it is true.
	 */
	boolean queried = false;
	/**
	 * Zero-based page counter; page n starts at row n*20+1.
	 */
	private int pageIndex;
	private BuildQueryAdapter2  adapter;
	/**
	 * Merges one response into the list; count drives the footer, while _records holds the rows to
	 * add.
	 */
	public void appendRecords(int type,int count,String[] total,ArrayList _records){
		if(type==80){// 查询平仓汇总数据
			closedVolumeText.setText("平仓量合计:"+total[0]);
			closedProfitText.setText("平仓盈亏合计:"+total[1]);
			feeText.setText("手续费合计:"+total[2]);
			// Only code 80 starts a fresh list; any other code extends the list left by the last
			// code 80.
			records = new ArrayList();
		}
		
		int _c = _records.size();//本次查询记录数
		int indexTop=records.size();//上一条记录的索引
		records.addAll(_records);
		if(records.size()==0){
			//当查询结果为0条时，提示没有新记录
			Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();
			if(footerView!=null){
				if(listView.getFooterViewsCount()>0)
				listView.removeFooterView(footerView);
			}
		}else{
			//查询的数据返回小于20条时，去掉底部查询更多按钮
			if(count<20){
				if(footerView!=null){
					if(listView.getFooterViewsCount()>0)
					listView.removeFooterView(footerView);
				}				
			}else if(count==0 ){
				if(footerView!=null){
					if(listView.getFooterViewsCount()>0)
					listView.removeFooterView(footerView);
				}
			}else {
				if(footerView!=null){
					if(listView.getFooterViewsCount()==0){
						listView.addFooterView(footerView);
					}					
				}				
			}
		}
		// Setting the adapter again after footer changes rebinds the list, which puts it back at
		// the top; the selection below restores the place after a paged load.
		listView.setAdapter(adapter);
		adapter.setData(records);
		if(type== 81){
			//查询更多后，设置选中索引为上一条
			listView.setSelection(indexTop-2);//减2的原因：有一个头部和一个底部
		}
	}
	public View createView(){
		// Moving back one day lets Calendar roll the month and year: a server time on day 1
		// becomes the last day of the previous month.
		calendar=Calendar.getInstance();
		calendar.setTimeInMillis(TradePushHandler.serverTime);		
		calendar.add(Calendar.DAY_OF_MONTH,-1);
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
		View footer = inflater.inflate( R.layout.midalin_v2_textview , null);
		footerView = (TextView) footer.findViewById(R.id.tvonly);
		 View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_drop_form, null);
		 View head=LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_head_of_drop_head, null);
		closedVolumeText=((TextView)head.findViewById(R.id.tv1));
		closedProfitText=((TextView)head.findViewById(R.id.tv2));
		feeText=((TextView)head.findViewById(R.id.tv3));
		listView =(ListView) view.findViewById(R.id.listView);
		backButton = (Button)view.findViewById(R.id.back);
		startDateImage = (ImageView)head.findViewById(R.id.image1);
		endDateImage = (ImageView)head.findViewById(R.id.image2);
		startButton=(Button) head.findViewById(R.id.btn_start);
		endButton=(Button)head.findViewById(R.id.btn_end);
		queryButton=(Button) head.findViewById(R.id.btn_query);
		
		
		footerView.setOnClickListener(this);
		startDateImage.setOnClickListener(this);
		endDateImage.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		startButton.setText(currentYear+"/"+CommonUtils.formatMonthDay(currentMonth+1,currentDay));
		endButton.setText(currentYear+"/"+CommonUtils.formatMonthDay(currentMonth+1,currentDay));
		startTime=CommonUtils.getTimeMillis(currentYear,currentMonth,currentDay);//获得开始时间戳
		endTime=CommonUtils.getTimeMillis(currentYear,currentMonth,currentDay);//获得结束时间戳
		
		adapter = new BuildQueryAdapter2(Main.getInstance(),null);
		// The header is added before setAdapter, which older ListView versions require, and it
		// takes list position 0.
		listView.addHeaderView(head);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ClosePositionItemListener(this));
		return view;
	}
	
	/**
	 * Shows one record as label and value pairs; the element at selectedIndex is cast to
	 * ArrayList, so each record must itself be a list.
	 */
	public View createDetailView(){
		View detailView = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_drop_form_detail, null);	
		Button backButton1 = (Button)detailView.findViewById(R.id.back);
		backButton1.setOnClickListener(this);
		ListView l = (ListView)detailView.findViewById(R.id.listView);
		String[] attrs = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_dorpformattrs);
		attrs = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_dorpformattrsnew);
		StringPairAdapter sa = new StringPairAdapter(Main.getInstance(),attrs,(ArrayList)records.get(selectedIndex));
		l.setAdapter(sa);		
		return detailView;
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.image1:
			DatePickerDialog dialog = new DatePickerDialog(Main.getInstance(), new ClosePositionStartDateListener(this),startYear,startMonth,startDay);
			dialog.setTitle("开始时间");			
			dialog.show();
			break;	
		case R.id.image2:
			dialog = new DatePickerDialog(Main.getInstance(), new ClosePositionEndDateListener(this),endYear,endMonth,endDay);
			dialog.setTitle("结束时间");
			dialog.show();
			break;
		// Months are 0-based, so across a year only start 11 with end 0 passes, and only when
		// endDay <= startDay: 11/10 to 0/15 is rejected and 11/10 to 0/10 passes. Within one year,
		// adjacent months use the same day cutoff.
		case R.id.btn_query://选取日期:只能选取最近一月的时间段，开始时间不能晚于结束时间，结束时间不能晚于当前日期
			if(endYear - startYear > 1){
					CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月");
			}else{
				if(endYear - startYear ==1){
					if(startMonth<=10){
						CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月");
						return;
					}else if(startMonth==11){
						if(endMonth>=1){
								CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月");
								return;
							}else if(endMonth==0){
								if(endDay>startDay){
									CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月");
									return;
								}
							}
					}					
				}else if(endYear == startYear){
					if(endMonth - startMonth > 1){
						CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月");
						return;
					}					
					if(endMonth - startMonth == 1){
						if(endDay>startDay){
							CommonUtils.showAlert(Main.getInstance(),"查询日期间隔不能大于一个月");
							return;
						}
					}					
				}
			
			//判断如果开始日期=结束日期，那么只按结束日期查询
			if(endYear == startYear && endMonth == startMonth && endDay == startDay){
				startTime = endTime;
			}
				// set changes only year, month and day, so the time of day from the server time
				// stays; the limit is that moment plus 24 hours. A start still at the default
				// skips the check.
				if(startYear != currentYear || startMonth != currentMonth || startDay != currentDay ){
					calendar.set(currentYear,currentMonth,currentDay);
					if(Double.valueOf(startTime)>calendar.getTimeInMillis()+24*60*60*1000){
						CommonUtils.showAlert(Main.getInstance(),"开始日期不得晚于今天");
						return;
					}
				}
				if(endYear != currentYear || endMonth != currentMonth || endDay != currentDay ){
					calendar.set(currentYear,currentMonth,currentDay);
					if(Double.valueOf(endTime)>calendar.getTimeInMillis()+24*60*60*1000){
						CommonUtils.showAlert(Main.getInstance(),"结束日期不得晚于今天");
						return;
					}
				}
				if(Double.valueOf(startTime)>Double.valueOf(endTime)){
					CommonUtils.showAlert(Main.getInstance(),"开始时间不得晚于结束时间");
					return;
				}else{
					queried = true;
					// The first page starts at row "1" with code 80, so appendRecords resets the
					// list and the totals.
					QueryReport.getInstance().requestTrades(startTime,endTime,"1",80);	
					pageIndex=0;
				}
			
			}//判断时间结束
			break;
		case R.id.back:
			// Also reached from the detail view, whose back button uses the same id and this
			// listener.
			MoreNavigator.getInstance().navigate(0,false);
			break;
		case R.id.tvonly:
			if(queried == false){
				Toast.makeText(Main.getInstance(),"查询条件已改变，请直接点击查询按钮",Toast.LENGTH_SHORT).show();
				break;
			}else{
				pageIndex++;
				// Next page offset: pageIndex 1 asks from row 21 and pageIndex 2 from row 41, with
				// code 81 so the rows are appended.
				QueryReport.getInstance().requestTrades(startTime,endTime,(pageIndex*20+1)+"",81);
			}
			break;
		default:
			break;
		}
	}
}
