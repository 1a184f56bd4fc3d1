/*
 * Runs the screen shown after login in one of two modes: a dialog that forces a password change,
 * or a five-tab screen whose current tab index is kept in the static state field. setView swaps
 * tab content into one container and sets the orientation. The back key and rotation handlers read
 * state and the quote page's view stack to decide where to go. In both modes an alarm broadcasts
 * the logout action after outTimeSeconds with no touch, and each touch-down re-arms it.
 */
package com.midalin.tradev2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.model.ContactInfo;
import com.midalin.model.TagListBean;
import com.midalin.a.format.XmlUtils;
import com.midalin.tradev2.account.AccountView;
import com.midalin.tradev2.control.LoginManager;
import com.midalin.tradev2.control.PollState;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.chart.ChartPanel;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.trading.PollingThread;
import com.midalin.tradev2.control.trading.PriceAlertChecker;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.LineManager;
import com.midalin.tradev2.cache.LoadingManager;
import com.midalin.tradev2.engine.MetalListPage;
import com.midalin.tradev2.navigation.ViewNavigator;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.notice.NoticeManager;
import com.midalin.tradev2.trade.TradePanel;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;
import com.midalin.tradev2.warning.PublicInfoDao;
import com.midalin.tradev2.warning.WarningDao;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class Main extends BaseActivity {
	public static final String NEW_LINE = "\n";
	/**
	 * Index of the tab shown, written by setView. onKeyDown and onConfigurationChanged branch on
	 * it; 0 is the quote tab.
	 */
	public static int state;
	public static boolean MainIsShow = true;
	/**
	 * Set in onCreate and cleared in onDestroy and MainIsNull, so getInstance can return null
	 * while no Main is alive.
	 */
	static Main instance = null;
	public TextView account;
	public static void MainIsNull(){
		instance = null;
	}
	public static Main getInstance() {
		return instance;
	}
	/**
	 * Content views indexed by the id passed to setView; onCreate sizes the array at 10.
	 */
	private View[] views;
	private LinearLayout container;
	private RadioButton[] tabButtons;
	private LayoutInflater inflater;
	private EditText oldPasswordField;
	EditText newPasswordField, confirmPasswordField;// 界面
	private Button confirmButton;
	public InputMethodManager imm;
	public TextView interState;
	private AlarmManager alarmManager;
	private PendingIntent logoutIntent;
	private SharedPreferences settingsPrefs, netPrefs;
	SharedPreferences.Editor netPrefsEditor;
	/**
	 * Idle timeout in seconds; reSetalarm adds it with Calendar.SECOND.
	 */
	private int outTimeSeconds;

	private Calendar calendar;
	private RestartReceiver logoutReceiver;
	private AudioManager audioManager;
	public Toast toast;
	public boolean isRegisterReceiver = false;
	public boolean isSucesslLogin = false;
	private LinearLayout textLayout;
	public boolean isSensor = false;
	public boolean isPort = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// After a restore carrying "systemkill", onCreate returns before any layout, receiver or
		// alarm is set up. isRegisterReceiver stays false and alarmManager stays null, so
		// onDestroy skips both.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("systemkill")) {
			return;
		}
		// The isUpdatePwd extra picks the password-change dialog over the tab screen.
		boolean visable = getIntent().getBooleanExtra("isUpdatePwd", false);
		settingsPrefs = getSharedPreferences("set", MODE_PRIVATE);
		netPrefs = getSharedPreferences("net", MODE_PRIVATE);
		netPrefsEditor = netPrefs.edit();
		// This must run before reSetalarm further down, which schedules the alarm from
		// outTimeSeconds.
		this.outTimeSeconds = this.getOutTimeMilins();

		calendar = Calendar.getInstance();
		if (visable) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setTheme(android.R.style.Theme_Dialog);
			setContentView(R.layout.midalin_v2_update_passworld);
			instance = this;
			// The old password comes from the intent and goes straight to PasswordChangeListener,
			// so its row on screen is hidden.
			String oldPassword = getIntent().getStringExtra("pwd");
			CommonUtils.showAlert(this, "请先修改密码");
			confirmButton = (Button) findViewById(R.id.btnConfirm);
			oldPasswordField = (EditText) findViewById(R.id.et_old_pw);
			newPasswordField = (EditText) findViewById(R.id.et_new_pw);
			confirmPasswordField = (EditText) findViewById(R.id.et_new_pw_again);
			LinearLayout ll_showoldpwd= (LinearLayout) findViewById(R.id.ll_showoldpwd);
			LinearLayout devider= (LinearLayout) findViewById(R.id.ll_devider);
			ll_showoldpwd.setVisibility(View.GONE);
			devider.setVisibility(View.GONE);
			LinearLayout buidbar_button = (LinearLayout) findViewById(R.id.buildbar);
			buidbar_button.setVisibility(View.GONE);

			confirmButton
					.setOnClickListener(new PasswordChangeListener(this, oldPassword));
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.midalin_v2_main);
			textLayout=(LinearLayout) findViewById(R.id.textlayout);
			instance = this;
			Main.MainIsShow = true;
			CommonUtils.dialogReady=true;

			this.imm = (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			this.state = 0;// 主面板
			showLogin = false;

			// 初始化LayoutInflater
			inflater = LayoutInflater.from(this);
			// 初始化按钮数组和界面数组
			tabButtons = new RadioButton[5];
			views = new ViewGroup[10];
			container = (LinearLayout) findViewById(R.id.container);
			account = (TextView) findViewById(R.id.account);
			interState = (TextView) findViewById(R.id.internet);
			account.setText("   账号:" + SessionInfo.getUserId());
			tabButtons[0] = (RadioButton) findViewById(R.id.ab0);
			tabButtons[1] = (RadioButton) findViewById(R.id.ab1);
			tabButtons[2] = (RadioButton) findViewById(R.id.ab2);
			tabButtons[3] = (RadioButton) findViewById(R.id.ab3);
			tabButtons[4] = (RadioButton) findViewById(R.id.ab4);
			// The quote data request is sent once, as soon as the tab screen is built.
			TradeRequestManager.getInstance().requestStuffInfo("", 183);

			for (int i = 0; i < tabButtons.length; i++) {
				// Each button holds its index as its tag and gets its own TabClickListener.
				tabButtons[i].setTag(i);
				tabButtons[i].setOnClickListener(new TabClickListener(this));
			}
		}
		// The receiver is registered in both modes. The flag lets onDestroy unregister it only
		// when registration took place.
		logoutReceiver = new RestartReceiver(this);
		isRegisterReceiver = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.llbt.tmbs.logout.action");
		this.registerReceiver(logoutReceiver, filter);
		/**
		 * 启动定时器
		 */
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent newIntent = new Intent();
		newIntent.setAction("com.llbt.tmbs.logout.action");
		// Request code 1 with FLAG_CANCEL_CURRENT gives one PendingIntent; reSetalarm and
		// onDestroy cancel it through this same reference.
		logoutIntent = PendingIntent.getBroadcast(this, 1, newIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		this.reSetalarm();
		// 音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only touch-down events re-arm the alarm; key presses do not.
			this.reSetalarm();
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainIsShow = false;
		instance = null;
		// onDestroy releases the receiver and the alarm whatever the login state.
		if (isRegisterReceiver) {
			this.unregisterReceiver(logoutReceiver);
		}
		if (alarmManager != null) {
			alarmManager.cancel(logoutIntent);
		}
		logoutIntent = null;

		// 关闭连接登出
		if (isSucesslLogin) {
			// The push counters are saved per user under "num" plus the user id and "newone" plus
			// the user id; for user id 123 the keys are "num123" and "newone123".
			TradePushHandler.getInstance().broadIdPrefs.edit().putLong(
					"num" + SessionInfo.getUserId(),
					TradePushHandler.getInstance().lastNumber).commit();
			TradePushHandler.getInstance().broadIdPrefs.edit().putLong(
					"newone" + SessionInfo.getUserId(),
					TradePushHandler.getInstance().lastNewOne).commit();
			if (PollState.getInstance() != null)
				PollState.getInstance().stop();
			PollingThread.getInstance().stop();
			LoadingManager.getInstance().reset();
		}

	}

	/** 返回键的监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so the system never handles any key itself. Back never
		// finishes the activity here; on the first page it opens the logout dialog instead.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			break;

		case KeyEvent.KEYCODE_BACK:
			switch (Main.state) {
			case 0:// 报价

				// On the quote tab the view-stack depth decides: 0 or 1 asks to log out; 3 in
				// landscape only forces portrait; any other depth goes back with navigate(0,
				// false).
				switch (MetalListPage.getInstance().viewStack.size()) {
				case 0:
				case 1:
					CommonUtils.showLogoutDialog(this);
					break;
				case 3:
					if (!isPort) {
						getInstance().setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else {
						MetalListPage.getInstance().navigate(0, false);
					}
					break;
				default:
					MetalListPage.getInstance().navigate(0, false);
					break;
				}

				break;
			case 1:// 交易
				TradePanel.getInstance().switchPage(0, false);
				break;
			case 2:// 走势
				ViewNavigator.getInstance().navigateTo(0, false);
				break;
			case 3:// 账户
				AccountView.getInstance().show(0, false);
				break;
			case 4:// 更多
				MoreNavigator.getInstance().navigate(0, false);
				break;
			// Tab 5 handles back only in portrait.
			case 5:
				if (isPort) {
					MetalListPage.getInstance().navigate(0, false);
				}
				break;
			}
			break;
		}

		return true;
	}

	public void changeButton2() {
		tabButtons[2].setText("公告(new)");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void closeInput() {
		if (this.getCurrentFocus() != null) {
			this.imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public String getAccountState() {
		return netPrefs.getString("accountState", "N");
	}

	public LayoutInflater getInflater() {
		return this.inflater;
	}

	/**
	 * Maps the saved "out_time" index to seconds and stores it in outTimeSeconds as well as
	 * returning it. The default index 4 gives 3600. Index 8 gives Integer.MAX_VALUE. An index
	 * outside 0..8 leaves the old value in place.
	 */
	public int getOutTimeMilins() {
		switch (this.settingsPrefs.getInt("out_time", 4)) {
		case 0:
			this.outTimeSeconds = 1 * 60;
			break;
		case 1:
			this.outTimeSeconds = 2 * 60;
			break;
		case 2:
			this.outTimeSeconds = 5 * 60;
			break;
		case 3:
			this.outTimeSeconds = 10 * 60;
			break;
		case 4:
			this.outTimeSeconds = 1 * 60 * 60;
			break;
		case 5:
			this.outTimeSeconds = 2 * 60 * 60;
			break;
		case 6:
			this.outTimeSeconds = 6 * 60 * 60;
			break;
		case 7:
			this.outTimeSeconds = 8 * 60 * 60;
			break;
		case 8:
			this.outTimeSeconds = Integer.MAX_VALUE;
			break;

		}
		return this.outTimeSeconds;
	}

	/**
	 * Returns what setView stored for index i, or null if nothing was stored; i must be within
	 * 0..9.
	 */
	public View getView(int i) {
		switch (i) {
		case 0:
			return views[0];
		case 1:
			return views[1];
		case 2:
			return views[2];
		case 3:
			return views[3];
		case 4:
			return views[4];
		}
		return views[i];
	}

	/**
	 * Reads the retcode and message of the first REP element; retcode must parse as a long. Only
	 * on retcode "0" is each REC under RESULTLIST turned into a ContactInfo from its PRO_I, PRO_N,
	 * PRO_T and PRO_C children. A RiskPromptManager is created only when at least one REC was
	 * read.
	 */
	public void handleInvestRiskPromptInfo(Element root) {
		Element rep = (Element) root.getElementsByTagName("REP").item(0);
		TagListBean tagListBean = new TagListBean();
		int count = 0;

		String errorCode = rep.getAttribute("retcode");
		String errorMessage = rep.getAttribute("message");
		tagListBean.setErrorCode(Long.parseLong(errorCode));
		tagListBean.setErrorMessage(errorMessage);
		if (errorCode.equals("0")) {
			// 得到整个结果列表的Element
			Element resultList = (Element) rep.getElementsByTagName(
					"RESULTLIST").item(0);
			List<ContactInfo> tagList = tagListBean.getTags();
			count = resultList.getElementsByTagName("REC").getLength();
			for (int i = 0; i < count; i++) {
				Element rec = (Element) resultList.getElementsByTagName("REC")
						.item(i);
				ContactInfo contactInfo = new ContactInfo();
				contactInfo.setName(XmlUtils.getChildText(rec, "PRO_I"));
				String phone = XmlUtils.getChildText(rec, "PRO_N");
				contactInfo.setPhone(phone);
				String address = XmlUtils.getChildText(rec, "PRO_T");
				contactInfo.setAddress(address);
				String email = XmlUtils.getChildText(rec, "PRO_C");
				contactInfo.setEmail(email);
				tagList.add(contactInfo);
			}
			List<ContactInfo> cotactInfoList = tagListBean.getTags();
			if (cotactInfoList != null && cotactInfoList.size() > 0) {
				new RiskPromptManager(this, cotactInfoList);
			}
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape hides the text bar and the tab bar, goes fullscreen and redraws the quote
		// page in its landscape form (navigate with true).
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPort = false;
			textLayout.setVisibility(View.GONE);
			((View) tabButtons[0].getParent()).setVisibility(View.GONE);
			MetalListPage.getInstance().navigate(0, true);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPort = true;
			// The quote page is redrawn in portrait form only when it is the current tab.
			if (state == 0) {
				MetalListPage.getInstance().navigate(0, false);
			}
			textLayout.setVisibility(View.VISIBLE);
			((View) tabButtons[0].getParent()).setVisibility(View.VISIBLE);
			// Chart type 2 falls back to 0 on page 0 and type 3 falls back to 1 on page 1, after
			// its series and KPI buttons are rebuilt.
			if (ChartSettings.chartType == 2) {
				ChartSettings.chartType = 0;
				ChartPanel.getInstance().viewPager.setCurrentItem(0);
			
			} else if (ChartSettings.chartType == 3) {
				ChartSettings.chartType = 1;
				ChartKpi.buildSeriesButtons(ChartPanel.getInstance()
						.centerRadioGroup, ChartPanel.getInstance().scrollView);
				ChartKpi.buildKpiButtons(ChartPanel.getInstance()
						.drawerRadioGroup);
				// The drawer opens when exactly one of autoScroll and showLastBar is true.
				if ((ChartKpi.autoScroll == true && ChartKpi.showLastBar == false)
						|| (ChartKpi.autoScroll == false && ChartKpi.showLastBar == true)) {
					ChartPanel.getInstance().slidingDrawer.animateOpen();
				}
				List ticks = ChartDataCache.getInstance().getPriceList(
						ChartSettings.currentSymbol, ChartKpi.selectedSeries);
				ChartKpi.refreshKpiLabels();
				// size() - 1 points the KPI display at the last tick.
				ChartKpi.showKpiAt(ticks.size() - 1, ticks);
				
				ChartPanel.getInstance().viewPager.setCurrentItem(1);
			}
			// Only the FULLSCREEN bit is in the mask and FORCE_NOT_FULLSCREEN falls outside it, so
			// this call only clears the fullscreen flag set in landscape.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);//旋转取消全屏
		}
	}

	/**
	 * The keyboard is scheduled to open 500 ms later.
	 */
	public void openInput() {
		CommonUtils.scheduleOnce(new SoftInputTimerTask(this), 500);
	}

	/**
	 * Cancels any pending logout alarm and sets a new one at now plus outTimeSeconds, so with the
	 * default 3600 the broadcast fires an hour after the last touch.
	 */
	public void reSetalarm() {
		if (this.alarmManager != null) {
			alarmManager.cancel(logoutIntent);
		}
		calendar.clear();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, this.outTimeSeconds);

		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				this.logoutIntent);
	}

	public void resumeButton2() {
		tabButtons[2].setText("公告");
	}

	/**
	 * Saved under "accountState", which getAccountState reads back with "N" as the default.
	 */
	public void saveAccountState(String state) {
		netPrefsEditor.putString("accountState", state).commit();
	}
	/**
	 * Tab 1 calls switchPage(1, false) once per stack entry beyond the first. Tab 0 calls
	 * navigate(1, false) once per entry beyond the second. Each loop bound is read again on every
	 * pass, so if those calls change the stack, the number of calls changes too.
	 */
	public void setButton(int buttonId) {

		if (buttonId == 1) {

			for (int i = 0; i < TradePanel.getInstance().viewStack.size() - 1; i++) {
				TradePanel.getInstance().switchPage(1, false);
			}
		} else if (buttonId == 0) {
			if (MetalListPage.getInstance().viewStack.size() > 2) {
				for (int i = 0; i < MetalListPage.getInstance().viewStack
						.size() - 2; i++) {
					MetalListPage.getInstance().navigate(1, false);
				}
			}
		}
		// Only the button whose index equals buttonId stays checked.
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setChecked(i == buttonId);
		}
		// 当前按钮等于账户按钮
		if (buttonId == 3) {
			// Selecting the account tab triggers handleAction(0); selecting tab 4 resets both
			// notice versions to "0".
			AccountView.getInstance().handleAction(0);
		} else if (buttonId == 4) {
			NoticeManager.setNoticeVersion("0");
			NoticeManager.setReportVersion("0");
		}
	}

	/**
	 * Built when Main is constructed, so it runs MainMessageCallback on the thread that created
	 * the activity. PriceAlertChecker also gets this handler.
	 */
	private Handler uiHandler = new Handler(new MainMessageCallback(this));

	/**
	 * Message what -1 goes to MainMessageCallback.
	 */
	public void setHomeView() {
		Message msg = new Message();

		msg.what = -1;
		uiHandler.sendMessage(msg);
	}

	public void setInter(boolean isOnline) {
		if (isOnline) {
			interState.setText("网络状态：已连接");
			interState.setTextColor(Color.GREEN);
		} else {
			interState.setText("网络状态：已断开");
			interState.setTextColor(Color.RED);
		}
	}

	/**
	 * Clears the container first, so a null view leaves it empty while state still changes to id.
	 * On tab 0 the orientation follows the stack depth: 1 gives portrait, 2 gives sensor, 3 gives
	 * sensor only when isSensor is set, and any other depth keeps the current setting. Every other
	 * tab is forced to portrait.
	 */
	public void setView(View view, int id) {
		container.removeAllViews();
		if (view != null) {
			views[id] = view;
			container.addView(views[id]);
		}
		Main.state = id;
		if (Main.state == 0) {
			
			switch (MetalListPage.getInstance().viewStack.size()) {
			case 1:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case 2:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				break;
			case 3:
				if (isSensor) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			}
			
			
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	/**
	 * Builds each tab's content, shows the loading dialog and starts line setup, clears old
	 * warnings and notices, and sets the polling interval.
	 */
	public void setupView() {


		TradePanel.getInstance().showTradeView();// 交易界面数据分析
		ViewNavigator.getInstance().refreshView();// 走势界面数据分析
		AccountView.getInstance().buildView();// 账户界面数据分析
		MoreNavigator.getInstance().showMore(); // 更多界面
		//设置报价
		MetalListPage.getInstance().createView();
		// 行情线路初始化：测速、版本、自动登录、商品、周期、服务器时间，各阶段同 RetryClickListener
		LoadingManager.status = 14;
		LoadingManager.getInstance().dialog = LoadingManager.showLoadingDialog(this, "服务器测速。。");
		LineManager.getInstance().sendRequest(32);
		// 删除警示信息
		SharedPreferences versionPrefs = getSharedPreferences("newversion", MODE_PRIVATE);
		// The "isdelete" flag defaults to 1 and is then set to 0, so the warnings are deleted only
		// on the first run that finds the flag unset.
		if (versionPrefs.getInt("isdelete", 1) == 1) {
			WarningDao.getInstance().deleteAllWarnings();
			versionPrefs.edit().putInt("isdelete", 0).commit();
		}
		// 价格提醒校验
		new PriceAlertChecker(uiHandler);
		// 删除前一个月的公告
		String dateString = null;
		dateString = CommonUtils.getLastMonthDate();
		PublicInfoDao.getInstance().deletePublicInfoBefore(dateString);
		// 打开轮询
		int interval = 1;
		// The "refreshTime" index maps to seconds: 0 gives 1, 1 gives 3, 2 gives 5, 3 gives 10, 4
		// gives 30, and any other index gives 3. Index 2 sets pollInterval to 5000 ms.
		int refreshCycle = settingsPrefs.getInt("refreshTime", 0);
		switch (refreshCycle) {
		case 0:
			break;
		case 1:
			interval = 3;
			break;
		case 2:
			interval = 5;
			break;
		case 3:
			interval = 10;
			break;
		case 4:
			interval = 30;
			break;
		default:
			interval = 3;
			break;
		}
		PollingThread.pollInterval = interval * 1000;
	}
	public boolean showLogin;
	/**
	 * Sets showLogin and shows a long toast with the last login source, IP and time. A version of
	 * 1.8 or higher also posts "protocal_query" with the user id and sid; "1.7" sends nothing. The
	 * version must parse as a float.
	 */
	public void show() {
		showLogin = true;
		StringBuilder builder = new StringBuilder();
		builder.append("最后一次登录来源：\n")
				.append(LoginManager.getInstance().getLastModule()).append("\n")
				.append("上次登录ip：\n")
				.append(LoginManager.getInstance().getLastIp()).append("\n")
				.append("上次登录时间：\n")
				.append(LoginManager.getInstance().getLastLoginTime());

		Toast.makeText(this, builder.toString(), Toast.LENGTH_LONG).show();
		if (Float.valueOf(SessionInfo.getVersion()) >= 1.8f) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userid", SessionInfo.getUserId());
			params.put("sid", SessionInfo.getSid());
			HttpSender
					.startDialogPost(
							Main.getInstance(),
							ProtocolCodec.getInstance().buildPacket(params,
									"protocal_query"),
							4);
		}
			
			
	}
	public boolean showLogin() {
		return showLogin;
	}

}
