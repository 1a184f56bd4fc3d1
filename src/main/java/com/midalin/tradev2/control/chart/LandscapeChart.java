/*
 * Builds and owns the landscape chart screen as one lazily created instance, whose public views
 * other chart code fills with prices, indicator values and time labels. createView is the entry
 * point. It records the first-run welcome state, inflates one of three header layouts chosen by
 * the size of AppConfig.retryCount, and binds the header controls to a shared ChartClickListener.
 * It then calls setupCursor and setupPager in that order. setupPager inflates and binds the
 * time-share and K-line pages, then picks the starting page from ChartSettings.chartType,
 * normalising that value to 2 or 3.
 */
package com.midalin.tradev2.control.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.midalin.tradev2.AppConfig;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.control.chart.view.KLineViewLandscape;
import com.midalin.tradev2.control.chart.view.TimeShareViewCrossLandscape;
import com.midalin.tradev2.control.chart.view.TimeShareViewLandscape;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LandscapeChart {
	/**
	 * Created on the first getInstance call and reused after that, so each later createView
	 * rebinds the same fields to new views.
	 */
	private static LandscapeChart instance;
	public SharedPreferences prefs;
	private Button backBtn;
	private Button nextGoodsBtn;
	TextView timeshareTab;
	TextView klineTab;
	ImageView cursor;
	/**
	 * Set in setupCursor to a tenth of AppConfig.retryCount; the cursor slides this far to reach
	 * the K-line tab.
	 */
	int tabWidth;
	private int cursorBitmapWidth;
	Button periodBtn;
	Button kpiBtn;
	public TextView goodsName;

	public TextView nowPrice;

	private Button preGoodsBtn;

	public TextView changePrice;

	public TextView changeRate;

	public TextView kpiName;
	public TextView maData;
	public TextView ma1Data;
	public TextView ma2Data;
	public TextView ma3Data;
	public TextView ma4Data;
	/**
	 * Both are found under the same view id but in different pages: loadingBarTop in the
	 * time-share page and loadingBar in the K-line page.
	 */
	public ProgressBar loadingBar,loadingBarTop;
	public TimeShareViewLandscape timeShareView;
	public TimeShareViewCrossLandscape timeShareCrossView;
	public KLineViewLandscape kLineView;
	private RadioGroup centerRadioGroup;

	private RadioGroup drawerRadioGroup;
	public SlidingDrawer drawer;
	public TextView startTimeView;
	public TextView stopTimeView;
	public LinearLayout macdLayout;
	public LinearLayout kdjLayout;
	public TextView diffData;
	public TextView deaData;
	public TextView macdData;
	public TextView kData;
	public TextView dData;
	public TextView jData;
	public ImageView welcomeImage;
	public ImageView floatImg;
	MyViewPager pager;
	/**
	 * 1 when setupPager opens the K-line page, 0 when it opens the time-share page.
	 */
	int tabIndex = 0;
	private int cursorOffset = 0;
	public static LandscapeChart getInstance() {
		if (instance == null) {
			instance = new LandscapeChart();
		}
		return instance;
	}
	
	private void setupPager(View container) {
		pager = (MyViewPager) container.findViewById(R.id.pagerview);
		// Page order is fixed: index 0 is the time-share page and index 1 the K-line page,
		// matching the setCurrentItem calls here and in ChartClickListener.
		ArrayList pageViews = new ArrayList();
		LayoutInflater inflater = LayoutInflater.from(Main.getInstance());
		
		View page0 = inflater.inflate(R.layout.midalin_v2_chart_line_land, null);
		bindTimeShare(page0);
		pageViews.add(page0);
		
		View page1 = inflater.inflate(R.layout.midalin_v2_chart_k_land, null);
		// bindKLine must run before the ChartKpi button builders below, because it assigns
		// centerRadioGroup and drawerRadioGroup.
		bindKLine(page1);
		pageViews.add(page1);

		pager.setAdapter(new ChartPagerAdapter(pageViews, Main.getInstance()));

		// Type 1 becomes 3 and opens the K-line page; every other value, including 0, becomes 2
		// and opens the time-share page.
		if (ChartSettings.chartType == 1) {
			ChartSettings.chartType = 3;
			// Slides the cursor one tabWidth to the right over 300 ms, and setFillAfter keeps it
			// there once the animation ends.
			Animation anim = new TranslateAnimation(0, tabWidth, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(300);
			cursor.startAnimation(anim);
			timeshareTab.setTextColor(Color.GRAY);
		    klineTab.setTextColor(Color.WHITE);

			tabIndex = 1;
			ChartKpi.buildSeriesButtons(centerRadioGroup, null);
			ChartKpi.buildKpiButtons(drawerRadioGroup);

			List seriesData = ChartDataCache.getInstance().getPriceList(ChartSettings.currentSymbol, ChartKpi.selectedSeries);
			// With resetOnSwitch set, the indicators are shown at ChartSettings.lastIndex;
			// otherwise they are shown at the newest candle, which is index 119 for 120 candles.
			if (seriesData != null && seriesData.size() != 0) {
				if (ChartSettings.resetOnSwitch) {
					ChartKpi.showKpiAt(ChartSettings.lastIndex, seriesData);
					ChartKpi.refreshKpiLabels();
				} else {
					ChartKpi.showKpiAt(seriesData.size() - 1, seriesData);
					ChartKpi.refreshKpiLabels();
				}
				// Candle times arrive as "yyyy-MM-dd HH:mm:ss" text and are reformatted with the
				// selected series' own pattern; the first and last candles give the range shown
				// under the chart.
				startTimeView.setText(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(((Candle)seriesData.get(0)).getTime(), "yyyy-MM-dd HH:mm:ss"), ChartKpi.selectedSeries.getTimePattern()));
				stopTimeView.setText(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(((Candle)seriesData.get(seriesData.size() - 1)).getTime(), "yyyy-MM-dd HH:mm:ss"), ChartKpi.selectedSeries.getTimePattern()));
			}
			ChartSettings.refreshQuoteColors();
			pager.setCurrentItem(1);
		} else {
			ChartSettings.chartType = 2;
			ChartKpi.buildSeriesButtons(centerRadioGroup, null);
			ChartKpi.buildKpiButtons(drawerRadioGroup);
			tabIndex = 0;
			ChartSettings.refreshQuoteColors();
			pager.setCurrentItem(0);
		}
		// Listeners are attached after the starting page is set, so that first setCurrentItem is
		// not reported to PageSwitchListener.
		pager.setOnPageChangeListener(new PageSwitchListener(this));
		pager.setOnTouchListener(new ChartTouchRouter(this));
	}

	private void setupCursor(View container) {
		cursor = (ImageView) container.findViewById(R.id.cursor);
		
		cursorBitmapWidth =BitmapFactory.decodeResource(Main.getInstance().getResources(),
				R.drawable.midalin_v2_a).getWidth();
		
		int width = View.MeasureSpec.makeMeasureSpec(0,  
		        View.MeasureSpec.UNSPECIFIED);  
		int height = View.MeasureSpec.makeMeasureSpec(0,  
		        View.MeasureSpec.UNSPECIFIED);  
		LinearLayout changelayout = (LinearLayout) container.findViewById(R.id.changeLayout);
		changelayout.measure(width, height);
		// For example, a retryCount of 800 gives a tabWidth of 80.
		tabWidth = com.midalin.a.format.AppConfig.retryCount / 10;
		// Centres the cursor bitmap within half a tab: with tabWidth 80 and a 20 px bitmap, (40 −
		// 20) / 2 = 10.
		cursorOffset = (tabWidth / 2 - cursorBitmapWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursor.setImageMatrix(matrix);
	}
	
	private void bindTimeShare(View container) {
		timeShareView = (TimeShareViewLandscape)container.findViewById(R.id.timeshareview);
		timeShareCrossView = (TimeShareViewCrossLandscape)container.findViewById(R.id.timesharecrossview);

		loadingBarTop = (ProgressBar) container.findViewById(R.id.progressbar);
	}

	private void bindKLine(View container) {
		welcomeImage = (ImageView)container.findViewById(R.id.welcome);
		// The guide image appears only while at least one of the three guides is unseen and
		// scrollIndex is 1, 2 or 3; that index also picks the image. An alpha of 180 out of 255
		// leaves it partly see-through.
		if(!AppConfig.pinchGuideShown||!AppConfig.scrollGuideShown||!AppConfig.tapGuideShown){
			switch (ChartSettings.scrollIndex) {
			case 1:
				welcomeImage.setVisibility(View.VISIBLE);
				welcomeImage.setAlpha(180);
				welcomeImage.setBackgroundResource(ChartSettings.iconResIds[ChartSettings.scrollIndex]);
				break;
			case 2:
				welcomeImage.setVisibility(View.VISIBLE);
				welcomeImage.setAlpha(180);
				welcomeImage.setBackgroundResource(ChartSettings.iconResIds[ChartSettings.scrollIndex]);
				break;
			case 3:
				welcomeImage.setVisibility(View.VISIBLE);
				welcomeImage.setAlpha(180);
				welcomeImage.setBackgroundResource(ChartSettings.iconResIds[ChartSettings.scrollIndex]);
				break;
			default:
				break;
			}
		}

		loadingBar = (ProgressBar)container.findViewById(R.id.progressbar);
		kLineView = (KLineViewLandscape)container.findViewById(R.id.klineview);
		// The view is as tall as the chart it draws, which ChartSettings sizes from the screen.
		kLineView.getLayoutParams().height = (int) ChartSettings.chartHeight;
		// Keeps the chart's drawing surface beneath the window, so the labels in this page are
		// drawn over it.
		kLineView.setZOrderMediaOverlay(false);
		kLineView.setZOrderOnTop(false);

		kpiName = (TextView)container.findViewById(R.id.KPIname);
		maData = (TextView)container.findViewById(R.id.MAData);
		ma1Data = (TextView)container.findViewById(R.id.MA1data);
		ma2Data = (TextView)container.findViewById(R.id.MA2data);
		ma3Data = (TextView)container.findViewById(R.id.MA3data);
		ma4Data = (TextView)container.findViewById(R.id.MA4data);
		startTimeView = (TextView)container.findViewById(R.id.startTime);
		stopTimeView = (TextView)container.findViewById(R.id.stopTime);
		macdLayout = (LinearLayout)container.findViewById(R.id.macdLayout);
		diffData = (TextView)container.findViewById(R.id.diff_data);
		deaData = (TextView)container.findViewById(R.id.dea_data);
		macdData = (TextView)container.findViewById(R.id.macd_data);
		kdjLayout = (LinearLayout)container.findViewById(R.id.kdjLayout);
		kData = (TextView)container.findViewById(R.id.k_data);
		dData = (TextView)container.findViewById(R.id.d_data);
		jData = (TextView)container.findViewById(R.id.j_data);
		periodBtn = (Button)container.findViewById(R.id.period);
		kpiBtn = (Button)container.findViewById(R.id.KPIBtn);
		centerRadioGroup = (RadioGroup)container.findViewById(R.id.rgcenter) ;
		drawerRadioGroup = (RadioGroup)container.findViewById(R.id.drawerradio);
		drawer = (SlidingDrawer)container.findViewById(R.id.slidingdrawer);
		// With autoScroll set, the drawer starts open and the period and KPI buttons take the
		// drawer button backgrounds.
		if(ChartKpi.autoScroll){
			drawer.animateOpen();
			periodBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn));
			kpiBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn_down));
		}
		drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		PeriodClickListener pcl = new PeriodClickListener(this);
		periodBtn.setOnClickListener(pcl);
	}
	
	public View createView() {
		prefs = Main.getInstance().getSharedPreferences("index_welcome",       
				Context.MODE_PRIVATE);
		Main.getInstance().isSensor=true;
		// On the first opening with scrollIndex 0, the welcome is marked shown and both values are
		// committed. scrollIndex also moves to 1, so bindKLine shows the first guide image, and
		// the portrait panel's welcome images are hidden.
		if(!AppConfig.indexWelcomeShown && ChartSettings.scrollIndex == 0) {
			AppConfig.indexWelcomeShown = true;
			prefs.edit().putBoolean("index_welcome0", AppConfig.indexWelcomeShown).commit();
			ChartSettings.scrollIndex = 1;
			prefs.edit().putInt("index_welcome", ChartSettings.scrollIndex).commit();
			ChartPanel.getInstance().klineWelcomeImg.setVisibility(View.GONE);
			ChartPanel.getInstance().lineWelcomeImg.setVisibility(View.GONE);
		}
		
		LayoutInflater inflater = LayoutInflater.from(Main.getInstance());  
		
		// layout variant chosen by screen size
		View container = null;
		// The three ranges cover every int, so container is always assigned: up to 500, 501 to
		// 1000, and above 1000.
		if(com.midalin.a.format.AppConfig.retryCount<=500){
			container = inflater.inflate(
					R.layout.midalin_v2_lineviewland480, null);
		}else if(com.midalin.a.format.AppConfig.retryCount>500&&com.midalin.a.format.AppConfig.retryCount<=1000){
			container = inflater.inflate(
					R.layout.midalin_v2_lineviewland854, null);
		}else if(com.midalin.a.format.AppConfig.retryCount>1000){
			container = inflater.inflate(
					R.layout.midalin_v2_lineviewland1280, null);
		}
		
		nowPrice = (TextView) container.findViewById(R.id.nowPrice);
		changePrice = (TextView) container.findViewById(R.id.changePrice);
		changeRate = (TextView) container.findViewById(R.id.changeRate);
		floatImg = (ImageView) container.findViewById(R.id.floatImg);
		goodsName = (TextView) container.findViewById(R.id.goodsName);
		// Reads the name at the current selectedIndex, so that index has to lie within
		// commodityNames.
		goodsName.setText((CharSequence) TradeRequestManager.commodityNames
				.get(ChartSettings.selectedIndex));
		nextGoodsBtn = (Button) container.findViewById(R.id.nextGoods);
		preGoodsBtn = (Button) container.findViewById(R.id.preGoods);
		timeshareTab = (TextView) container.findViewById(R.id.timeshare);
		// The header starts with time-share highlighted; setupPager swaps the colours when it
		// opens on the K-line page.
		timeshareTab.setTextColor(Color.WHITE);
		klineTab = (TextView) container.findViewById(R.id.kLine);
		klineTab.setTextColor(Color.GRAY);
		backBtn = (Button) container.findViewById(R.id.backBtn);
		// One listener serves all five header controls and tells them apart by view id.
		ChartClickListener commonListener = new ChartClickListener(this);
		backBtn.setOnClickListener(commonListener);
		nextGoodsBtn.setOnClickListener(commonListener);
		preGoodsBtn.setOnClickListener(commonListener);
		timeshareTab.setOnClickListener(commonListener);
		klineTab.setOnClickListener(commonListener);
		// setupCursor has to run first, because setupPager's K-line start animates the cursor by
		// tabWidth.
		setupCursor(container);
		setupPager(container);
		return container;
	}

	/**
	 * Time of the last accepted previous or next tap, shared by both buttons through
	 * ChartClickListener's 100 ms check.
	 */
	long lastClickTime = 0;
	

}
