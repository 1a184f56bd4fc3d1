/*
 * Holds the chart module's shared static state and the helpers that act on it. The layout methods
 * fill the pixel bounds that mapPriceToY and mapTimeToY use to turn prices and clock times into
 * coordinates. chartType, currentSymbol and the lock and reset flags decide which portrait or
 * landscape views the other methods touch. switchSymbol moves to the symbol at selectedIndex and
 * refreshes the quote display. reloadChartData rebuilds time-share points or K-line series from
 * the data cache and redraws, asking the cache to reload when data is missing or invalid.
 * Everything lives in static fields, so every caller reads and changes the same values.
 */
package com.midalin.tradev2.control.chart.config;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.midalin.a.format.AppConfig;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.cache.ChartCache;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.control.chart.ChartPanel;
import com.midalin.tradev2.control.chart.LandscapeChart;
import com.midalin.tradev2.control.chart.model.QuoteData;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChartSettings {
	/**K线主图 - 最高点 */
	public static float mainTop=0;
	/**K线主图 - 最低点 */
	public static float mainBottom=0;
	/**K线主图 - 水平起点 */
	public static float mainHourStart=0;
	/**K线主图 - 水平终点 */
	public static float mainHourEnd=0;
	
	/**K线指标图 - 最高点 */
	public static float auxTop=0;
	/**K线指标图 - 最低点 */
	public static float auxBottom=0;
	
	/**K线成交量 - 最高点 */
	public static float volumeTop=0;
	/**K线成交量 - 最低点 */
	public static float volumeBottom=0;
	/**K线成交量 - 水平起点 */
	public static float volumeHourStart=0;
	/**K线成交量 - 水平终点 */
	public static float volumeHourEnd=0;
	
	/**K线指标 - 面板最高点 */
	public static float panelTop=0;
	/**K线指标 - 面板最低点 */
	public static float panelBottom=0;
	/**K线指标 - 指标最高点 */
	public static float indicatorTop=0;
	/**K线指标 - 指标最低点 */
	public static float indicatorBottom=0;
	
	/**K线点击时 - 时间标签的左端点位置*/
	public static float timeLeft  = 0;
	/**K线点击时 - 时间标签的右端点位置*/
	public static float timeRight = 0;

	/**指标图表的高度*/
	public static float chartHeight = 0;

	public static float tradeMarkerWidth;
	/** 文字大小 */
	public static float textSize=20;
	/** 线段宽度 */
	public static float lineWidth=2;
	/** 标签大小A */
	public static int labelSizeA=20;
	/** 标签大小B */
	public static int labelSizeB=20;
	/** 标签大小C */
	public static int labelSizeC=20;
	/** 横屏Landscape最小的曲线展示宽度*/
	public static float minPanelWidth =40;
	/** 竖屏Portrait最小的曲线展示宽度*/
	public static float minPanelHeight =160;
	/** 图表类型：0 竖屏分时  1 竖屏K线  2 横屏分时  3 横屏K线 */
	public static int chartType = -1;
	/** 当前商品在商品列表中index */
	public static int selectedIndex = 0;
	/** 当前商品代码 */
	public static String currentSymbol = null;
	/** 分时图时间文字  */
	public static final String[] timeLabels={"6:00","8:00","12:00","16:00","20:00","00:00","4:00"};
	/** 指标图表的名称 MACD指标,KDJ指标 */
	public static final String[] indicatorNames=new String[]{"MACD","KDJ"};
	/** 图表左上角icon的信息 */
	public static final int[] iconResIds = new int[]{R.drawable.midalin_v2_change,R.drawable.midalin_v2_zoom,R.drawable.midalin_v2_move,R.drawable.midalin_v2_click};
	
	/**
	 * While true, refreshQuoteColors leaves the text and colors of the portrait priceText and
	 * fluctuateText views as they are; switchSymbol clears it after its refresh.
	 */
	public static boolean colorsLocked=false;
	/**是否调用重置方法*/
	public static boolean resetOnSwitch=false;
	/**
	 * Horizontal bounds used by mapTimeToY type 1; layoutSubCharts sets both ends.
	 */
	public static float auxHourStart=0;
	public static float auxHourEnd=0;
	
	public static int barSpacing=0;
	/**K线通道- 最后一根蜡烛的Index*/
	public static int lastIndex=0;
	/**K线通道- 滚动条滚动幅度*/
	public static int scrollIndex=0;


	/*商品切换器数据部分*/
	public static void switchSymbol(){
		// Asks the cache to refresh the symbol being left before currentSymbol is replaced; this
		// is skipped while currentSymbol is still null.
		if(currentSymbol!=null) ChartDataCache.getInstance().refreshAll(currentSymbol);
		// selectedIndex must be a valid index into TradeRequestManager.commodityCodes, and the
		// element found there is cast to String.
		currentSymbol=(String)TradeRequestManager.commodityCodes.get(selectedIndex);
		//重新显示报价数据
		refreshQuoteColors();
		//重置锁定与切换标识
		colorsLocked=false;
		// Both flags are cleared after refreshQuoteColors, so that refresh still runs with the
		// previous lock state; the next reloadChartData then shows the newest bar rather than
		// lastIndex.
		resetOnSwitch = false;
	}
	/**
	 * 显示提示框，可点击重试重新加载数据
	 * @param msg 提示信息
	 */
	public static void showErrorDialog(String msg) {
		// Main.getInstance() serves as the dialog's context. Because of setCancelable(false), the
		// user must pick retry, which re-initialises the current symbol and series in the cache,
		// or cancel, which does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(Main.getInstance());
		builder.setTitle(R.string.midalin_v2_alert);
		builder.setIcon(R.drawable.midalin_v2_m0);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("重试", new RetryListener());
		builder.setNegativeButton(R.string.midalin_v2_cancel, new CancelListener());
		builder.show();
	}
	/**
	 * 换算图表相应坐标值(目标值) - Y坐标
	 * @param target 目标值
	 * @param type 图表类型
	 * @param high 最高值
	 * @param low  最低值
	 * @return float 换算后的目标值
	 */
	public static float mapPriceToY(float target,int type, float high, float low){
		// Maps a value linearly between two pixel bounds; any type other than 0 to 3 returns -1.
		float result = -1;
		switch(type){
			case 0:
				// Type 0: a target equal to high gives mainBottom and one equal to low gives
				// mainTop. For example, high 110, low 100, target 105, mainBottom 20 and mainTop
				// 220 give 20 + 5*200/10 = 120. If high equals low, the float division yields
				// infinity or NaN rather than throwing.
				result = mainBottom + ((high - target) * (mainTop - mainBottom)) / (high - low);
				break;
			case 1:
				// Types 1 and 3 ignore high and low and scale against panelBottom and panelTop;
				// here panelBottom gives indicatorBottom and panelTop gives indicatorTop.
				result = indicatorBottom + ((panelBottom - target) * (indicatorTop - indicatorBottom)) / (panelBottom - panelTop);
				break;
			case 2:
				// layoutMainChart makes volumeBottom the smaller value, so here high lands on the
				// smaller coordinate.
				result = volumeBottom + ((high - target) * (volumeTop - volumeBottom)) / (high - low);
				break;
			case 3:
				// The aux bounds are reversed: panelBottom maps to auxTop and panelTop maps to
				// auxBottom.
				result = auxTop + ((panelBottom - target) * (auxBottom - auxTop)) / (panelBottom - panelTop);
				break;
		}
		return result;
	}
	/**
	 * 换算图表相应坐标值(目标值) - X坐标
	 * @param time 时间值
	 * @param type 图表类型
	 * @return float 换算后的坐标值
	 */
	public static float mapTimeToY(String time,int type){
		// The result lies between the horizontal start and end bounds of the chosen chart; any
		// type other than 0 to 3 returns -1.
		float result = -1;
		// Offset in milliseconds of time from the reference moment that TrendChartState.parseTime
		// returns for the constant string.
		long remindTime = TrendChartState.parseTime(time).getTime() - TrendChartState.parseTime("xxxx-xx-xx 06:00:00").getTime();
		// Converted to hours; a negative offset, meaning a time earlier than the reference, is
		// moved forward by 24 hours.
		float target = (float) remindTime/ (float) (3600*1000);
		if (target<0) target=target+24;
		switch(type) {
			case 0:
				// Each case scales the hours over 22 between its bounds; for example, 11 hours
				// with start 100 and end 1200 gives 100 + 11*1100/22 = 650.
				result = mainHourStart + ((target)*(mainHourEnd-mainHourStart))/22;
				break;
			case 1:
				result = auxHourStart + ((target)*(auxHourEnd-auxHourStart))/22;
				break;
			case 2:
				result = volumeHourStart + ((target)*(volumeHourEnd-volumeHourStart))/22;
				break;
			case 3:
				result = timeLeft  + ((target)*(timeRight-timeLeft))/22;
				break;
		}
		return result;
	}

	/**
	 * 调整图表相应尺寸(根据屏幕宽度)
	 * @param screenWidth 屏幕宽度
	 */
	public static void adjustSizesForWidth(int screenWidth){
		// There are four width bands: above 854 and below 1280, above 480 up to 854, 1280 and up,
		// and 480 or less. For example, 800 falls in the second band and sets textSize 17 and
		// button width 110.
		if(screenWidth>854&&screenWidth<1280)
		{
			textSize=22;
			labelSizeA=15;
			labelSizeB=18;
			labelSizeC=18;
			ChartKpi.buttonWidth =120;
		}
		else if(screenWidth>480&&screenWidth<=854)
		{
			textSize=17;
			labelSizeA=10;
			labelSizeB=10;
			labelSizeC=13;
			ChartKpi.buttonWidth =110;
		}
		else if(screenWidth>=1280){
			textSize=24;
			labelSizeA=18;
			labelSizeB=21;
			labelSizeC=22;
			ChartKpi.buttonWidth =120;
		}
		else{
			// Only this narrowest band changes lineWidth and no other band sets it back, so after
			// a call with 480 or less it stays 1 for later wider calls.
			textSize=9;
			labelSizeA=7;
			labelSizeB=7;
			labelSizeC=8;
			lineWidth=1;
			ChartKpi.buttonWidth =70;
		}
	}
	/**
	 * 显示或隐藏图表的加载进度条
	 * @param visible 是否显示
	 * @param type 显示时的图表类型
	 */
	public static void setIndicatorVisible(boolean visible, int type) {
		// When showing, the progress bar is chosen from the type argument.
		if(visible){
			switch(type) {
			case 0:
				ChartPanel.getInstance().linePriceProgressBar.setVisibility(View.VISIBLE);
				break;
			case 1:
				ChartPanel.getInstance().klineProgressBar.setVisibility(View.VISIBLE);
				break;
			case 2:
				LandscapeChart.getInstance().loadingBarTop.setVisibility(View.VISIBLE);
				break;
			case 3:
				LandscapeChart.getInstance().loadingBar.setVisibility(View.VISIBLE);
				break;
			}
		}else{
			// When hiding, type is ignored and the bar is chosen from the current chartType; a
			// chartType of -1 matches no case.
			switch(chartType){
				case 0:
					ChartPanel.getInstance().linePriceProgressBar.setVisibility(View.GONE);
					break;
				case 1:
					ChartPanel.getInstance().klineProgressBar.setVisibility(View.GONE);
					break;
				case 2:
					LandscapeChart.getInstance().loadingBarTop.setVisibility(View.GONE);
					break;
				case 3:
					LandscapeChart.getInstance().loadingBar.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * 根据涨跌刷新报价文字、颜色与箭头
	 */
	public static void refreshQuoteColors(){
		// This is null when the cache holds no quote for currentSymbol, and then only the else
		// branch below runs.
		QuoteData quote=ChartCache.getInstance().getChart(currentSymbol);
		int type=chartType;
		ChartPanel panel=ChartPanel.getInstance();
		LandscapeChart landscape=LandscapeChart.getInstance();
		Resources resources=Main.getInstance().getResources();
		if(quote!=null){
			// getDealCount acts as the trend: -1 gives green with a down arrow, 0 gives white with
			// a flat arrow, and 1 gives red with an up arrow. Any other value leaves colors and
			// arrow unchanged but still updates the text.
			int trend=quote.getDealCount();
			switch(type){
				case 0:
				case 1:
					switch(trend){
						case -1:
							if(!colorsLocked){
								panel.priceText.setTextColor(resources.getColor(R.color.midalin_v2_green));
								panel.fluctuateText.setTextColor(resources.getColor(R.color.midalin_v2_green));
							}
							panel.nowPriceText.setTextColor(resources.getColor(R.color.midalin_v2_green));
							panel.floatPriceText.setTextColor(resources.getColor(R.color.midalin_v2_green));
							panel.floatRateText.setTextColor(resources.getColor(R.color.midalin_v2_green));
							panel.floatImg.setBackgroundDrawable(resources.getDrawable(R.drawable.midalin_v2_arrows_down));
							break;
						case 0:
							if(!colorsLocked){
								panel.priceText.setTextColor(resources.getColor(R.color.midalin_v2_white));
								panel.fluctuateText.setTextColor(resources.getColor(R.color.midalin_v2_white));
							}
							panel.nowPriceText.setTextColor(resources.getColor(R.color.midalin_v2_white));
							panel.floatPriceText.setTextColor(resources.getColor(R.color.midalin_v2_white));
							panel.floatRateText.setTextColor(resources.getColor(R.color.midalin_v2_white));
							panel.floatImg.setBackgroundDrawable(resources.getDrawable(R.drawable.midalin_v2_arrow_eq));
							break;
						case 1:
							if(!colorsLocked){
								panel.fluctuateText.setTextColor(resources.getColor(R.color.midalin_v2_red));
								panel.priceText.setTextColor(resources.getColor(R.color.midalin_v2_red));
							}
							panel.nowPriceText.setTextColor(resources.getColor(R.color.midalin_v2_red));
							panel.floatPriceText.setTextColor(resources.getColor(R.color.midalin_v2_red));
							panel.floatRateText.setTextColor(resources.getColor(R.color.midalin_v2_red));
							panel.floatImg.setBackgroundDrawable(resources.getDrawable(R.drawable.midalin_v2_arrows_up));
							break;
					}
					// Price, bid and ask go into the now, float-price and float-rate views. The
					// two lockable views get price and ask only while colorsLocked is false.
					panel.nowPriceText.setText(quote.getPrice());
					panel.floatPriceText.setText(quote.getBid());
					panel.floatRateText.setText(quote.getAsk());
					if(!colorsLocked){
						panel.priceText.setText(quote.getPrice());
						panel.fluctuateText.setText(quote.getAsk());
					}
					break;
				case 2:
				case 3:
					switch(trend){
						case -1:
							landscape.nowPrice.setTextColor(resources.getColor(R.color.midalin_v2_green));
							landscape.changePrice.setTextColor(resources.getColor(R.color.midalin_v2_green));
							landscape.changeRate.setTextColor(resources.getColor(R.color.midalin_v2_green));
							landscape.floatImg.setBackgroundDrawable(resources.getDrawable(R.drawable.midalin_v2_arrows_down));
							break;
						case 0:
							landscape.nowPrice.setTextColor(resources.getColor(R.color.midalin_v2_white));
							landscape.changePrice.setTextColor(resources.getColor(R.color.midalin_v2_white));
							landscape.changeRate.setTextColor(resources.getColor(R.color.midalin_v2_white));
							landscape.floatImg.setBackgroundDrawable(resources.getDrawable(R.drawable.midalin_v2_arrow_eq));
							break;
						case 1:
							landscape.nowPrice.setTextColor(resources.getColor(R.color.midalin_v2_red));
							landscape.changePrice.setTextColor(resources.getColor(R.color.midalin_v2_red));
							landscape.changeRate.setTextColor(resources.getColor(R.color.midalin_v2_red));
							landscape.floatImg.setBackgroundDrawable(resources.getDrawable(R.drawable.midalin_v2_arrows_up));
							break;
					}
					// The landscape views have no lock and get price, bid and ask regardless of
					// colorsLocked.
					landscape.nowPrice.setText(quote.getPrice());
					landscape.changePrice.setText(quote.getBid());
					landscape.changeRate.setText(quote.getAsk());
					break;
			}
		}else{
			// Without a quote only the arrow view is touched: it first gets the flat arrow
			// drawable, then a transparent background color on the same view.
			switch(type){
				case 0:
				case 1:
					panel.floatImg.setBackgroundDrawable(resources.getDrawable(R.drawable.midalin_v2_arrow_eq));
					panel.floatImg.setBackgroundColor(Color.TRANSPARENT);
					break;
				case 2:
				case 3:
					landscape.floatImg.setBackgroundDrawable(resources.getDrawable(R.drawable.midalin_v2_arrow_eq));
					landscape.floatImg.setBackgroundColor(Color.TRANSPARENT);
					break;
			}
		}
	}

	/**
	 * 刷新当前图表的数据
	 */
	public static void reloadChartData(){
		// Any exception during the reload is printed and swallowed, leaving the chart in whatever
		// state it reached.
		try {
			switch (chartType) {
				case 0:{
					// Time-share types 0 and 2 rebuild from scratch: clear the points, load them,
					// recompute the summary, then redraw.
					TrendChartState.points.clear();
					TrendChartState.loadPoints();
					TrendChartState.updateSummary();
					ChartPanel.getInstance().timeShareView.invalidate();
					break;
				}
				case 1: {
					// K-line types drop the cached coordinates and series before deciding how to
					// refill them.
					ChartKpi.xCoords=null;
					ChartKpi.yCoords=null;
					ChartKpi.seriesDataMap.clear();
					// Three checks run in order: data complete, data valid, list non-empty.
					// Failing any of them leaves the KPI shown at -1 with no list, and failing
					// either of the first two asks the cache to load again.
					if(ChartDataCache.getInstance().isComplete(currentSymbol,ChartKpi.selectedSeries)){
						if(ChartDataCache.getInstance().validateData(currentSymbol,ChartKpi.selectedSeries)){
							//读取chart
							final List quoteList=ChartDataCache.getInstance().getPriceList(currentSymbol,ChartKpi.selectedSeries);
							if(quoteList == null || quoteList.size() == 0) {
								showErrorDialog("当前无数据,请点击重试！");
								ChartKpi.showKpiAt(-1, null);
								ChartKpi.refreshKpiLabels();
							}else{
								//获取锁(保持同步安全)
								final ReentrantReadWriteLock lock = ChartDataCache.getInstance().getLock(currentSymbol,ChartKpi.selectedSeries);
								// The write lock for this symbol and series covers the hand-off to
								// ChartKpi. The finally block releases it even when setSeriesData
								// throws, and that exception is printed, not rethrown.
								lock.writeLock().lock();
								try{
									//刷新KPI面板
									ChartKpi.setSeriesData(currentSymbol,quoteList);
									ChartKpi.refreshKpiLabels();
								}catch(Exception e){
									e.printStackTrace();
								}finally{
									lock.writeLock().unlock();
								}
								// With resetOnSwitch false the newest bar, index size-1, is shown;
								// with it true, lastIndex is shown with no list passed.
								if(!resetOnSwitch){
									//显示最后一条数据
									ChartKpi.showKpiAt(quoteList.size()-1,quoteList);
								}else{
									//显示上次选中的数据
									ChartKpi.showKpiAt(lastIndex, null);
								}
							}
						}else{
							//数据无效时重新加载
							ChartDataCache.getInstance().initSymbol(currentSymbol,ChartKpi.selectedSeries);
							ChartKpi.showKpiAt(-1, null);
							ChartKpi.refreshKpiLabels();
						}
					}else{
						// Incomplete data is requested by series code through initSymbolByKey,
						// while invalid data above goes through initSymbol with the series object.
						ChartDataCache.getInstance().initSymbolByKey(currentSymbol,ChartKpi.selectedSeries.getCode());
						ChartKpi.showKpiAt(-1, null);
						ChartKpi.refreshKpiLabels();
					}
					// The redraw runs after every branch, including the ones that found no data.
					ChartPanel.getInstance().kLineView.invalidate();
					break;
				}
				case 2:{
					TrendChartState.points.clear();
					TrendChartState.loadPoints();
					TrendChartState.updateSummary();
					// Landscape time-share also repaints its cross view before invalidating the
					// chart.
					LandscapeChart.getInstance().timeShareCrossView.rePaint();
					LandscapeChart.getInstance().timeShareView.invalidate();
					break;
				}
				case 3:{
					ChartKpi.xCoords=null;
					ChartKpi.yCoords=null;
					ChartKpi.seriesDataMap.clear();
					// Same checks and locking as type 1, ending with the landscape K-line repaint
					// instead of an invalidate.
					if(ChartDataCache.getInstance().isComplete(currentSymbol,ChartKpi.selectedSeries)){
						if(ChartDataCache.getInstance().validateData(currentSymbol,ChartKpi.selectedSeries)){
							final List quoteList=ChartDataCache.getInstance().getPriceList(currentSymbol,ChartKpi.selectedSeries);
							if(quoteList == null || quoteList.size() == 0) {
								showErrorDialog("当前无数据,请点击重试！");
								ChartKpi.showKpiAt(-1, null);
								ChartKpi.refreshKpiLabels();
							}else{
								//获取锁(保持同步安全)
								final ReentrantReadWriteLock lock = ChartDataCache.getInstance().getLock(currentSymbol,ChartKpi.selectedSeries);
								lock.writeLock().lock();
								try{
									//刷新KPI面板
									ChartKpi.setSeriesData(currentSymbol,quoteList);
									ChartKpi.refreshKpiLabels();
								}catch(Exception e){
									e.printStackTrace();
								}finally{
									lock.writeLock().unlock();
								}
								if(!resetOnSwitch){
									ChartKpi.showKpiAt(quoteList.size()-1,quoteList);
								}else{
									ChartKpi.showKpiAt(lastIndex, null);
								}
							}
						}else{
							ChartDataCache.getInstance().initSymbol(currentSymbol,ChartKpi.selectedSeries);
							ChartKpi.showKpiAt(-1, null);
							ChartKpi.refreshKpiLabels();
						}
					}else{
						ChartDataCache.getInstance().initSymbolByKey(currentSymbol,ChartKpi.selectedSeries.getCode());
						ChartKpi.showKpiAt(-1, null);
						ChartKpi.refreshKpiLabels();
					}
					LandscapeChart.getInstance().kLineView.rePaint(true);
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 提示无分时数据
	 * @param commodityCode 商品代码
	 */
	public static void toastNoTimeData(String commodityCode){
		// The toast appears only on a time-share chart whose current symbol matches commodityCode;
		// currentSymbol must be non-null here or equals throws.
		if(chartType==0||chartType==2){
			if(currentSymbol.equals(commodityCode)){
				Toast.makeText(Main.getInstance(), "没有此商品的分时数据！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 提示无K线数据
	 * @param commodityCode 商品代码
	 */
	public static void toastNoKLineData(String commodityCode){
		// K-line counterpart of toastNoTimeData, for chart types 1 and 3.
		if(chartType==1||chartType==3) {
			if(currentSymbol.equals(commodityCode)){
				Toast.makeText(Main.getInstance(), "没有此商品的K线数据！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 提取时分信息
	 * @param time 时间字符串
	 * @return 时分部分
	 */
	public static String extractHourMinute(String time){
		// Takes characters 11 to 15, the HH:mm part of a string laid out as a ten-character date,
		// a space and the time. Strings shorter than 16 characters throw
		// StringIndexOutOfBoundsException.
		return time.substring(11,16);
	}

	/**
	 * 转换dp为pixel
	 * @param dp数值
	 * @return 像素值
	 */
	public static int dpToPx (float dp){
		final float scale = Main.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive input to the nearest pixel; for example,
		// 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
		return (int) (dp*scale+0.5f);
	}

	/**
	 * 根据屏幕尺寸调整K线子图的大小
	 */
	public static void layoutSubCharts(){
		 // The width comes from AppConfig.retryCount. timeLeft and timeRight use int arithmetic
		 // before being stored as float, so width 640 gives 118*640/1280 = 59 and 1255*640/1280 =
		 // 627, with the .5 dropped.
		 int screenWidth=AppConfig.retryCount;
		 // The height is AppConfig.timeout less 110 dp. auxBottom and auxTop divide by the float
		 // height, so they keep their fractions.
		 float screenHeight=AppConfig.timeout-dpToPx(110);
		 //时间标签的左端点
		 timeLeft=118*screenWidth/1280;
		 //时间标签的右端点
		 timeRight=1255*screenWidth/1280;
		//图表高度
		 chartHeight=screenHeight;
		//指标最底部
		 auxBottom = 449*chartHeight/583;
		//指标最顶部
		 auxTop=37*screenHeight/583;
		 //指标图的水平起止点
		 int auxSpan=AppConfig.timeout-dpToPx(5);
		 // auxSpan is AppConfig.timeout less 5 dp, the same source as the height. Its start uses
		 // int division (800 gives 118) and its end is the full span.
		 auxHourStart=auxSpan*118/800;
		 auxHourEnd=auxSpan;
	}
	/**
	 * 根据屏幕尺寸调整成交量图表的大小
	 */
	public static void layoutMainChart(){
		 // The volume bounds are fractions over 1280 of the width, using int division for the
		 // start and end.
		 int screenWidth=AppConfig.retryCount;
		 // The height is AppConfig.timeout less 40 dp; volumeBottom at 36/800 of it comes out
		 // smaller than volumeTop at 754/800.
		 float screenHeight=AppConfig.timeout-dpToPx(40);
		//成交量的最底部
		volumeBottom=36*screenHeight/800;
		//成交量的最顶部
		volumeTop=754*screenHeight/800;
		//成交量的左端点
		volumeHourStart=83*screenWidth/1280;
		//成交量的右端点
		volumeHourEnd=1156*screenWidth/1280;
	}
}
