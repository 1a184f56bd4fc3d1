/*
 * Login screen. It reads the environment list that MidalinTradeV2 stored in AppContext, lets the
 * user pick an environment from a popup, and applies that environment's default links to
 * ServerConfig and the net preferences. Logging in is a chain of HttpSender calls: a member-status
 * reply leads to requestVersion, and a version reply leads to requestLogin. requestLogin sends the
 * credentials together with an AES token keyed by an MD5 of the account and password. State is
 * shared through static fields and two SharedPreferences files, net and v2account.
 */
package com.midalin.tradev2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midalin.core.data.context.AppContext;
import com.midalin.model.BaseBean;
import com.midalin.model.CategoryBean;
import com.midalin.model.FileInfo;
import com.midalin.model.GroupBean;
import com.midalin.tradev2.adapter.CheckableSimpleAdapter;
import com.midalin.tradev2.control.AccountState;
import com.midalin.tradev2.util.AesCipher;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HexDigest;
import com.midalin.tradev2.util.MaxLengthTextWatcher;
import com.midalin.tradev2.util.ProtocolCodec;
import com.midalin.tradev2.util.HttpSender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class Enter extends BaseActivity {
	/**
	 * The "V2" group from AppContext; its items are the CategoryBean environments shown in the
	 * popup.
	 */
	GroupBean versionInfo;
	CategoryBean selectedEnv;
	private PopupWindow bankPopup;
	CheckableSimpleAdapter bankAdapter;
	/**
	 * Index of the chosen environment, restored from the saved lastEn id, otherwise 0.
	 */
	private int selectedIndex = 0;
	/**
	 * Static, so the chosen environment's display name can be read without the instance; it is set
	 * here only in loadEnvironments.
	 */
	public static String environment;
	public boolean isGoodsChange = false;
	String environmentId;
	String account;
	String password;
	private String codeId = "";
	private TextView environmentText;
	private SharedPreferences netPrefs, accountPrefs;
	private SharedPreferences.Editor netEditor, accountEditor;

	InputMethodManager inputMethodManager;
	EditText accountField;
	EditText passwordField;
	EditText captchaField;
	ProgressBar progressBar;
	ImageView captchaImage;

	/**
	 * MD5 of the account plus password, set by buildToken and returned by getKey; it is null until
	 * the first token is built.
	 */
	private byte[] loginKey;

	/**
	 * Set in onCreate; getInstance returns null before then, or if onCreate returned early.
	 */
	private static Enter instance;
	boolean initialized = false;
	/**
	 * Stays false when onCreate returns early on a restore, so onResume skips the views that were
	 * never bound.
	 */
	private boolean created = false;
	private Handler handler = new CaptchaHandler(this);

	/**
	 * Sends the "version" operation with an empty parameter map; this is the step after a
	 * successful member-status reply.
	 */
	private void requestVersion() {
		Map<String,String > para=new HashMap<String, String>();
		byte[] body=ProtocolCodec.getInstance().buildRequestBody(para, "version");
		HttpSender.startDialogRequest(getInstance(), body,-3);
	}


	/**
	 * Updates the check mark, the visible name and environmentId, then closes the popup. Unlike
	 * loadEnvironments, it leaves the static environment and selectedIndex unchanged and does not
	 * reapply links. index must be within versionInfo's items.
	 */
	void selectEnvironment(final int index) {
		bankAdapter.setSelectedIndex(index);
		selectedEnv = (CategoryBean) versionInfo.getItems().get(index);
		environmentText.setText(selectedEnv.getSubtitle());
		environmentId = selectedEnv.getTitle();

		if (bankPopup != null && bankPopup.isShowing()) {
			bankPopup.dismiss();
		}
	}

	/**
	 * Needs accountPrefs to be open and AppContext to hold a "V2" group, and onCreate calls it
	 * after opening the prefs. When several environments match lastEn the last match wins; when
	 * none match, selectedIndex keeps its value. An empty list makes the get below throw.
	 */
	private void loadEnvironments() {
		versionInfo = (GroupBean) AppContext.getInstance().getVersionInfo().getGroupMap().get("V2");
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < versionInfo.getItems().size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("text",((CategoryBean) versionInfo.getItems().get(i)).getSubtitle());
			items.add(hashmap);
		}

		bankAdapter = new CheckableSimpleAdapter(getInstance(), items,
				R.layout.v3_bank_pop, new String[]{"text"}, new int[]{R.id.bankname});

		String lastEn = accountPrefs.getString("lastEn", "");
		List<BaseBean> environments = versionInfo.getItems();
		for (int i = 0; i < environments.size(); i++) {
			if (lastEn.equals(((CategoryBean) environments.get(i)).getTitle())) {
				selectedIndex = i;
			}
		}
		bankAdapter.setSelectedIndex(selectedIndex);

		selectedEnv = (CategoryBean) versionInfo.getItems().get(selectedIndex);
		environment = selectedEnv.getSubtitle();
		environmentId = selectedEnv.getTitle();
	}


	/**
	 * Creates a new popup on every call over the shared bankAdapter and anchors it under
	 * environmentText; item clicks go to EnterItemClickListener.
	 */
	final void showBankMenu() {
		LayoutInflater inflater = LayoutInflater
				.from(getInstance());
		View view = inflater.inflate(R.layout.v3_bank_menu, null);
		bankPopup = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) view
				.findViewById(R.id.listview_bank);
		listView.setCacheColorHint(0);
		listView.setAdapter(bankAdapter);

		listView.setOnItemClickListener(new EnterItemClickListener(this));

		
		ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
		bankPopup.setBackgroundDrawable(background);
		bankPopup.setFocusable(true);
		bankPopup.update();
		

		bankPopup.showAsDropDown(environmentText);
	}

	/**
	 * Copies every link of selectedEnv into AppConfig.links, then for each link whose is_default
	 * is "1" points ServerConfig at its URLs and saves three of them under account-prefixed keys.
	 * The mapping crosses names: quoteUrl takes url_fund, tradeUrl takes url_notice and serviceUrl
	 * takes url_trade. When several links are default, the last one wins.
	 */
	final void applyDefaultLinks() {

		ArrayList<HashMap<String, String>> linkList = new ArrayList<HashMap<String, String>>();

		for (int j = 0; j < selectedEnv.getItems().size(); j++) {
			FileInfo linkInfo = (FileInfo) selectedEnv.getItems().get(j);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("url_name", linkInfo.getUrl());
			map.put("url_trade", linkInfo.getSize());
			map.put("url_fund", linkInfo.getVersion());
			map.put("url_notice", linkInfo.getPath());
			map.put("url_settle", linkInfo.getRemark());
			map.put("is_default", linkInfo.getMd5());
			linkList.add(map);
		}

		// The list is cleared in place rather than replaced, so any reference to the same list
		// sees the new entries.
		AppConfig.links.clear();

		AppConfig.links.addAll(linkList);

		if (linkList != null) {
			for (int j = 0; j < linkList.size(); j++) {
				if ("1".equals(linkList.get(j).get("is_default"))) {
					ServerConfig.quoteUrl = linkList.get(j).get("url_fund");
					ServerConfig.tradeUrl = linkList.get(j).get("url_notice");
					ServerConfig.serviceUrl = linkList.get(j).get("url_trade");
					ServerConfig.fallbackUrl = linkList.get(j).get("url_settle");
					netEditor.putString(account + "trade", ServerConfig.serviceUrl);
					netEditor.putString(account + "fund", ServerConfig.quoteUrl);
					netEditor.putString(account + "notice", ServerConfig.tradeUrl);
					netEditor.commit();
				}
			}
		}

	}

	public static Enter getInstance() {
		return instance;
	}

	/**
	 * The plaintext is 12 fixed bytes plus the UTF-8 account: a 2-byte zero flag, the 8-byte time
	 * and a 2-byte account length, all little-endian. For account "ab" the buffer is 14 bytes with
	 * length bytes 02 00. The buffer is encrypted with loginKey and hex-encoded. loginKey is set
	 * before the try, so it stays set even when the result falls back to "".
	 */
	protected String buildToken(long time) {
		loginKey = HexDigest.md5Bytes(account + passwordField.getText().toString());

		String result = "";

		try {

			byte[] data_bytes = account.getBytes("UTF-8");

			int base_length = 12;

			// Little-endian: key flag, time, account length, account bytes
			ByteBuffer buffer = ByteBuffer.allocate(base_length
					+ data_bytes.length);

			buffer.order(ByteOrder.LITTLE_ENDIAN);

			buffer.putShort((short) 0);

			buffer.putLong(time);

			buffer.putShort((short) data_bytes.length);
			
			buffer.put(data_bytes);

			byte[] encrypted = AesCipher.encrypt(buffer.array(), loginKey);
			String encryption_data = HexDigest.toHex(encrypted, 0, encrypted.length);

			result = encryption_data;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	public void closeInput() {

		if (getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Saves the account and environment so the next visit can prefill them, opens Main with the
	 * user id, and empties the password and captcha fields so they are blank on return.
	 */
	public void end() {
		accountEditor.putString("lastAccount", account);
		accountEditor.putString("lastEn", environmentId);
		accountEditor.commit();
        Intent intent=new Intent(Enter.this,
                Main.class);
		intent.putExtra("userid", account);
        startActivity(intent);
        passwordField.setText("");
		captchaField.setText("");
	}

	
	/**
	 * Same as end, but also passes the password and an isUpdatePwd flag to Main.
	 */
	public void end_update(){
		accountEditor.putString("lastAccount", account);
		accountEditor.putString("lastEn", environmentId);
		accountEditor.commit();
		Intent intent = new Intent(this, Main.class);
		intent.putExtra("isUpdatePwd", true);
		intent.putExtra("pwd", password);
		intent.putExtra("userid", account);
        startActivity(intent);
        passwordField.setText("");
		captchaField.setText("");
	}
	public Handler getHandler() {
		return handler;
	}

	public byte[] getKey() {
		return loginKey;
	}

	/**
	 * A retcode other than "1" shows the retcode and message, closes HttpSender's progress dialog
	 * and stops the chain; "1" continues with requestVersion.
	 */
	public void handleMemStatus(Element reply) {
		Element rep = (Element) reply.getElementsByTagName("REP").item(0);
		String retcode = rep.getAttribute("retcode");
		String message = rep.getAttribute("message");
		
		if(!retcode.equals("1")){
			CommonUtils.showAlert(getInstance(), retcode+ "\n"+ message);
			if(HttpSender.progressDialog != null && HttpSender.progressDialog.isShowing()){
				HttpSender.progressDialog.dismiss();
			}
			return;
		}
		requestVersion();
	}
	
	/**
	 * With a non-empty VERSION2, the reported version is chosen as follows. An app version at or
	 * above VERSION2 uses VERSION2, one at or below VERSION uses VERSION, and a value strictly
	 * between them uses the app's own version. For example, VERSION 2.0, VERSION2 3.0 and app 2.5
	 * give "2.5". Without VERSION2, VERSION is used as is.
	 */
	public void handleVersion(Element reply) {
		Element rep = (Element) reply.getElementsByTagName("REP").item(0);
		if (ProtocolCodec.getInstance().checkResponse(rep, this)) {
			String version = ProtocolCodec.getInstance().getChildText(rep, "VERSION");
			if(rep.getElementsByTagName("VERSION2").item(0) != null 
					&& !"".equals(ProtocolCodec.getInstance().getChildText(rep, "VERSION2"))){
				String vs2 = ProtocolCodec.getInstance().getChildText(rep, "VERSION2");
				if(AppConfig.appVersion>=Double.valueOf(vs2) ){
					SessionInfo.setVersion(vs2);
				}else if(AppConfig.appVersion <= Double.valueOf(version)){
					SessionInfo.setVersion(version);
				}else if(AppConfig.appVersion>Double.valueOf(version)
						&& AppConfig.appVersion<Double.valueOf(vs2)){
					SessionInfo.setVersion(String.valueOf(AppConfig.appVersion));
				}
			}else{
				SessionInfo.setVersion(version);
			}
			requestLogin();
		} else {
			if(HttpSender.progressDialog != null && HttpSender.progressDialog.isShowing()){
				HttpSender.progressDialog.dismiss();
			}
		}
	}

	/**
	 * On restore it returns before binding any view, because BaseActivity has already called
	 * finish. Order matters here: the prefs are opened before loadEnvironments reads lastEn, and
	 * loadEnvironments sets selectedEnv before applyDefaultLinks and environmentText use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("systemkill")) {
			return;
		}
		created = true;
		setContentView(R.layout.midalin_v2_enter);
		netPrefs = getSharedPreferences("net", Context.MODE_PRIVATE);
		accountPrefs = getSharedPreferences("v2account", Context.MODE_PRIVATE);
		netEditor = netPrefs.edit();
		accountEditor = accountPrefs.edit();
		instance = this;

		loadEnvironments();

		accountField = (EditText) findViewById(R.id.account);
		accountField.requestFocus();
		String lastAccount = accountPrefs.getString("lastAccount", "");
		accountField.setText(lastAccount);
		com.midalin.a.format.CommonUtils.moveCursorToEnd(accountField);
		applyDefaultLinks();

		// A pending logged-in flag shows SessionInfo's token text once in a dialog that cannot be
		// cancelled, and the flag is then cleared.
		if (SessionInfo.isLoggedIn()) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.midalin_v2_alert)
					.setMessage(SessionInfo.getToken())
					.setPositiveButton(R.string.midalin_v2_confirm, null)
					.setCancelable(false).show();
			SessionInfo.setLoggedIn(false);
		}

		passwordField = (EditText) findViewById(R.id.password);
		passwordField.addTextChangedListener(new MaxLengthTextWatcher(
				passwordField, 16));
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		CommonUtils.scheduleOnce(new ToggleInputTask(this), 500);

		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new FinishClickListener(this));

		Button login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new LoginClickListener(this));
		
		environmentText = (TextView) findViewById(R.id.environment_text);


		environmentText.setText(selectedEnv.getSubtitle());
		environmentText.setOnClickListener(new ReloadClickListener(this));

		captchaField = (EditText) findViewById(R.id.imgcode);
		captchaField.addTextChangedListener(new MaxLengthTextWatcher(
				captchaField, 4));

		progressBar = (ProgressBar) findViewById(R.id.bar);
		captchaImage = (ImageView) findViewById(R.id.img);
		initialized = true;
		captchaImage.setOnClickListener(new CaptchaRefreshListener(this));

		
		

		LinearLayout setting = (LinearLayout) findViewById(R.id.llset);
		setting.setOnClickListener(new NetSetClickListener(this));

	}

	/**
	 * Consumes every key: Back finishes the screen, and every other key returns true without
	 * reaching the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}

		return true;
	}

	/**
	 * Shows at most one re-login notice, checked in this order: expired identity, restart, newday,
	 * then a goods change. Each flag is cleared once its notice is shown. The captcha field is
	 * emptied on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (created) {
			captchaField.setText("");

			AccountState.getInstance().attach(Enter.this);

			boolean restart = netPrefs.getBoolean("restart", false);
			if (SessionInfo.isFundEnabled()) {
				CommonUtils.showAlert(getInstance(), "您的身份已过期，请重新登录");
				SessionInfo.setFundEnabled(false);
				return;
			}
			if (restart) {
				CommonUtils.showAlert(getInstance(), "由于您长时间未操作,请重新登录");
				netEditor.putBoolean("restart", false).commit();

			} else if (netPrefs.getBoolean("newday", false)) {

				CommonUtils.showAlert(getInstance(), "由于交易日变更,请重新登录");
				netEditor.putBoolean("newday", false).commit();
			} else if (isGoodsChange) {
				isGoodsChange = false;
				CommonUtils.showAlert(getInstance(),"交易商品品种发生变化,请重新登陆");
			}

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * account is re-read from the field before buildToken uses it, and the same time value goes
	 * into both the "time" parameter and the token. key is sent as "0", and buildToken also writes
	 * a zero flag.
	 */
	public void requestLogin() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("psd", password);
		account = accountField.getText().toString().trim();
		
		SessionInfo.setUserId(account);

		map.put("loginid", account);
		map.put("code", captchaField.getText().toString());
		map.put("cid", codeId);
		long time = System.currentTimeMillis();
		map.put("time", "" + time);
		map.put("key", "0");
		map.put("version", SessionInfo.getVersion());
		map.put("token", buildToken(time));
		map.put("zid", SessionInfo.getClientInfo());
		
		
		map.put("ticket", SessionInfo.getExtra());

		byte[] body = ProtocolCodec.
				getInstance().buildRequestBody(map, "login");

		HttpSender.startDialogRequest(this, body, 0);

	}

	/**
	 * Id sent as the cid parameter of the next login; it is the empty string until set.
	 */
	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public void toLogin() {
		finish();
	}

}
