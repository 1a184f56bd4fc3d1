/*
 * Singleton that drives data loading after login and the teardown that follows it.
 * showLoadingDialog builds the loading dialog, callers store it in dialog, and the static
 * loadingText keeps its text view, so setLoadingText and InitErrorDialog can update or close it.
 * startServerClock seeds calendar and schedules ClockTickTask to advance serverTime every second,
 * and stopClock cancels that timer. resetCaches requests product data, finishInit builds chart
 * data, starts quote refreshing and sets initialized, and reset clears session state, doing the
 * full cleanup only once initialized is true.
 */
package com.midalin.tradev2.cache;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midalin.tradev2.R;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.control.chart.task.QuoteRefresher;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.config.TrendChartState;
import com.midalin.tradev2.engine.MetalListPage;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.http.HeartbeatManager;
import com.midalin.tradev2.http.HttpSender;
import com.midalin.tradev2.http.SessionManager;
import com.midalin.tradev2.http.TimeSyncTask;
import com.midalin.tradev2.util.StorageUtil;

import java.util.Calendar;
import java.util.Timer;

/**
 * 登录成功后的数据加载管理，包括加载动画的退出、重试功能。
 *
 */
public class LoadingManager {

	public static int status = -1;
	private Timer timer = new Timer();
	/**
	 * Written on the timer thread by ClockTickTask. Seeded at T, the first run at delay 0 makes it
	 * T+1000, and the next run makes it T+2000.
	 */
	long serverTime = 0;
	Calendar calendar = Calendar.getInstance();
	public Dialog dialog;
	private static LoadingManager instance;
	private boolean initialized = false;
	public static LoadingManager getInstance(){
		if(instance==null){
			instance = new LoadingManager();
		}
		return instance;
	}

	/**
	 * 显示加载对话框和文字。
	 */
	public static Dialog showLoadingDialog(Context context,String text){
		Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(false);		//使对话框不能以任何形式取消
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.midalin_v2_loading_dialog, null);
		// Each call overwrites this static field, so setLoadingText reaches only the view of the
		// most recently built dialog.
		loadingText = (TextView)view.findViewById(R.id.text);
		loadingText.setText(text);
		dialog.getWindow().setContentView(view);
		return dialog;
	}
	public static TextView loadingText;

	public static void setLoadingText(String text){
		// Text changes only while the tracked dialog is showing.
		if(getInstance().dialog!=null && getInstance().dialog.isShowing()){
			loadingText.setText(text);
		}
	}
	public void startServerClock(long serverTime){
		calendar.setTimeInMillis(serverTime);
		// A cancelled Timer cannot schedule again, so creating a new one lets the clock restart
		// after stopClock without an IllegalStateException.
		timer = new Timer();
		timer.schedule(new ClockTickTask(this), 0, 1000);
	}

	public void setInitialized(boolean initialized){
		this.initialized = initialized;
	}

	/**
	 * 发送心跳包请求初始化数据。
	 */
	public void requestInitData(){
		byte[] content = PacketBuilder.buildHeartbeat();
		TimeSyncTask task = new TimeSyncTask(content);
		task.setMode(8);
		task.setRetries(2);
		task.request();
	}

	private boolean retrying = false;
	public void setRetrying(boolean retrying){
		this.retrying = retrying;
	}

	public void resetCaches(){
		//初始化商品报价列表
		QuoteCache.getInstance().clear();
		QuoteCache.getInstance().requestData();
	}

	public void finishInit(){
		ChartDataCache2.getInstance().initEntries();
		MetalListPage.getInstance().navigate(0, true);
		// Once this is true, RetryClickListener skips resetCaches and reset takes its full-cleanup
		// branch.
		LoadingManager.getInstance().setInitialized(true);
		ChartDataCache2.getInstance().requestHistory(ChartSettings.currentSymbol);
		//开始间隔刷新商品报价
		QuoteRefresher.getInstance().start();
		//清理临时文件缓存
		new StorageUtil();
		if (StorageUtil.isMounted()) {
			StorageUtil.deleteRecursively(StorageUtil.getStoragePath("fileCache"));
		}
		setLoadingText("初始化完成。。");
		// The dialog closes only after the completion text has been set.
		if(getInstance().dialog!=null && getInstance().dialog.isShowing()){
			getInstance().dialog.dismiss();
		}

	}

	/**
	 * 停止计时器
	 */
	public void stopClock(){
		//状态复位
		setInitialized(false);
		setRetrying(false);
		//停时钟
		timer.cancel();
	}

	/**
	 * 清理内存。
	 */
	public void reset(){
		SessionManager.getInstance().clear();
		HeartbeatManager.stop();
		//清理K线缓存
		TrendChartState.points.clear();
		ChartKpi.seriesDataMap.clear();

		// A stored key means a session exists, so the heartbeat goes out before the key is cleared
		// on the next line.
		if(SessionInfo.getKeyBytes()!=null){
			//登录后的调用
			ServerMessageHandler.getInstance().sendHeartbeat();
		}
		SessionInfo.setKeyBytes(null);
		// Before initialization only the line manager is reset. After it, the URL, chart type,
		// refresher, caches, clock and file cache are also cleared.
		if(!isInitialized()){
			LineManager.getInstance().reset();
		}else{
			HttpSender.url = "";
			ChartSettings.chartType = -1;
			QuoteRefresher.getInstance().stop();
			QuoteCache.getInstance().clear();
			// stopClock also sets initialized to false, so a second reset takes the short branch.
			getInstance().stopClock();
			ChartCache.getInstance().clear();
			ChartDataCache.getInstance().clear();
			ChartSymbolRegistry.getInstance().clearAll();
			LineManager.getInstance().reset();
			ChartDataCache2.getInstance().clear();
			//清理临时文件缓存
			new StorageUtil();
			if (StorageUtil.isMounted()) {
				StorageUtil.deleteRecursively(StorageUtil.getStoragePath("fileCache"));
			}
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	public long getServerTime() {
		return serverTime;
	}
}
