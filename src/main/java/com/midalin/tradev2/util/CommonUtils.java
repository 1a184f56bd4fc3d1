/*
 * Static helpers for an Android trading client: number and date string formatting, checks on
 * numeric input text, and dialogs and toasts built on a passed Context or Main.getInstance().
 * Several alert helpers do nothing unless the shared alertEnabled flag is true.
 * showSwitchLineDialog uses the static dialogBuilder and listDialog fields as a guard so that only
 * one line-switching prompt is open at a time. showLoginDialog stores its password fields in
 * static fields that PasswordWatcher later reads, so that watcher only works after the dialog has
 * been built. The decimal formatters round with BigDecimal's half-up mode, passed as the constant
 * 4.
 */
package com.midalin.tradev2.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.tradev2.AppConfig;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.cache.LineManager;
import com.midalin.tradev2.ui.LineChangeDialog;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CommonUtils {

	/**
	 * Set by showLoginDialog and read by the text watchers attached there; they always refer to
	 * the most recently built login dialog.
	 */
	static EditText pwdEdit, pwdAgainEdit;

	/**
	 * While this is non-null, showSwitchLineDialog shows nothing, so whatever clears it decides
	 * when the prompt can appear again.
	 */
	public static AlertDialog.Builder dialogBuilder;

	// true代表开启, false代表关闭alert弹框
	public static boolean alertEnabled = false;
	/**
	 * Set back to true by ReconnectListener2 when its dialog is confirmed.
	 */
	public static boolean dialogReady = true;
	public static long lastTime = 0;

	/**
	 * Checked by showSwitchLineDialog so the switch prompt is not shown over an open line list.
	 */
	public static LineChangeDialog listDialog;

	/**
	 * dp转px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dipToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static long convertDateFormat(String source, String formatMask,
			String targetFormat) {
		long target = 0;
		// Any null or empty argument yields 0 rather than an exception.
		if (targetFormat == null || "".equals(targetFormat) || formatMask == null
				|| "".equals(formatMask) || source == null || "".equals(source)) {
			return target;
		}

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatMask);
		Date result = null;
		try {
			result = simpleDateFormat.parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
			return target;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(targetFormat);
		// The target pattern must produce digits only, such as yyyyMMdd, because the formatted
		// text is parsed as a long; a pattern with separators throws NumberFormatException here.
		target = Long.valueOf(sdf.format(result));
		return target;
	}

	public static String generateToken() {
		// The hashed input combines client info with the current millisecond, so two calls in the
		// same millisecond produce the same token.
		byte[] bytes = HexDigest.md5Bytes(SessionInfo.getClientInfo()
				+ System.currentTimeMillis());
		return bytesToHex(bytes);
	}

	public static String formatMonthDay(int month, int day) {
		StringBuffer monthDay = new StringBuffer();
		monthDay.append("");
		// Single digits are zero-padded: month 3 and day 7 give "03/07".
		if (month < 10) {
			monthDay.append("0");
		}
		monthDay.append(month).append("/");
		if (day < 10) {
			monthDay.append("0");
		}
		monthDay.append(day);
		return monthDay.toString();
	}

	public static String formatDateParts(int year, int month, int day) {
		StringBuffer result = new StringBuffer();
		// The output has no separators: the year with month 3 and day 5 gives the year followed by
		// "0305".
		result.append("").append(year);
		if (month < 10) {
			result.append("0");
		}
		result.append(month);
		if (day < 10) {
			result.append("0");
		}
		result.append(day);
		return result.toString();
	}

	public static String formatDouble(Double tx, String format1) {
		// NaN is shown as "--"; a null tx throws here.
		if (tx.isNaN()) {
			return "--";
		} else {
			// format1保留几位小数
			BigDecimal bdTx = new BigDecimal("" + tx);
			BigDecimal bd = new BigDecimal(format1);
			// Only the scale of format1 matters: "0.00" has scale 2, so 2.345 rounds half up to
			// "2.35". Building from the string form keeps 2.345 as typed rather than its binary
			// expansion.
			return bdTx.setScale(bd.scale(), 4).toString();
		}
	}

	public static String formatPrice2(String tx) {
		BigDecimal bdTx = new BigDecimal(tx);
		// The result always has two decimals, rounded half up: "1.005" gives "1.01" and "3" gives
		// "3.00".
		return bdTx.setScale(2, 4).toString();
	}

	public static String formatDecimal(String tx, String format1) {
		BigDecimal bdTx = new BigDecimal(tx);
		// format1保留几位小数
		BigDecimal bd = new BigDecimal(format1);
		// Same rule as formatDouble but from text: "1.2345" with format1 "0.000" gives "1.235".
		return bdTx.setScale(bd.scale(), 4).toString();
	}

	public static String formatDateWithPattern(Date date, String pattern) {
		if (pattern == null || "".equals(pattern)) {
			return "";
		}
		// A null date means the current time.
		if (date == null) {
			date = new Date();
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * byte[]转换为16进制形式的字符串
	 * 
	 * @param bytes
	 * @return String
	 */
	public static String bytesToHex(byte[] bytes) {
		String result = null;
		StringBuilder sb = new StringBuilder("");
		// Null or empty input returns null, not an empty string.
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF maps negative bytes into 0–255, so -1 becomes "ff" instead of
				// a sign-extended value.
				int k = bytes[i] & 0xFF;
				String hexStr = Integer.toHexString(k);
				// Values below 16 give one hex digit, so 10 becomes "a" and is padded to "0a",
				// keeping two characters per byte.
				if (hexStr.length() < 2) {
					sb.append(0);
				}
				sb.append(hexStr);
			}
			result = sb.toString();
		}
		return result;
	}

	public static void showLogoutDialog(Activity activity) {
		// Like the other alert helpers that test this flag, this does nothing while alertEnabled
		// is false.
		if (alertEnabled) {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.midalin_v2_alert)
					.setMessage(R.string.midalin_v2_logoutinfo)
					.setPositiveButton(R.string.midalin_v2_confirm,
							new LogoutClickListener(activity))
					.setNegativeButton(R.string.midalin_v2_cancel, null)
					.show();
		}
	}

	/**
	 * 登录界面
	 * 
	 * @param context
	 * @param page
	 *            1为注册,其他为登录
	 */
	public static void showLoginDialog(Context context, int page) {
		final Dialog dialog = new Dialog(context,
				R.style.midalin_v2_myDialog);
		dialog.setCancelable(false);
		View layout = LayoutInflater.from(context).inflate(
				R.layout.midalin_v2_line_login, null);
		TextView title = (TextView) layout.findViewById(R.id.title);

		dialog.getWindow().setContentView(layout);
		ImageView pwdimg = (ImageView) layout.findViewById(R.id.pwd_image);
		ImageView pwdAgainImage = (ImageView) layout
				.findViewById(R.id.pwdagain_image);
		// Kept in a static field because PasswordWatcher reads pwdEdit directly rather than the
		// Editable it is given.
		pwdEdit = (EditText) layout.findViewById(R.id.pwd);
		pwdEdit.addTextChangedListener(new PasswordWatcher(pwdimg));
		pwdAgainEdit = (EditText) layout.findViewById(R.id.pwd_again);
		pwdAgainEdit
				.addTextChangedListener(new PasswordMatchWatcher(pwdAgainImage));
		Button cancel = (Button) layout.findViewById(R.id.cancel);
		cancel.setOnClickListener(new CancelClickListener(dialog));

		Button loginOrRegist = (Button) layout.findViewById(R.id.login);
		// The page value is passed on so the button handler knows whether to register or log in.
		loginOrRegist.setOnClickListener(new LoginRegisterClickListener(page,
				dialog));

		RelativeLayout pwdAgain = (RelativeLayout) layout
				.findViewById(R.id.pwd_again_layout);
		// Page 1 means register and shows the second password field; any other value hides the
		// whole second-password row.
		if (page == 1) {
			// 注册
			title.setText("注册");
			loginOrRegist.setText("注册");
			pwdAgainEdit.setVisibility(View.VISIBLE);
		} else {
			// 登录
			title.setText("登录");
			loginOrRegist.setText("登录");
			pwdAgain.setVisibility(View.GONE);

		}

		dialog.show();
	}

	/**
	 * 弹框并指定时间后消失
	 * 
	 * @param context
	 *            弹框对应的界面
	 * @param delay
	 *            弹框时间后消失
	 */
	public static void showTimedProgressDialog(Context context, long delay) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// The custom layout is installed after show(), because AlertDialog builds its own content
		// when it is first shown and would replace a view set earlier.
		alertDialog.show();
		alertDialog.setCancelable(false);

		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.midalin_v2_progress_dialog,
				null);
		alertDialog.getWindow().setContentView(layout);

		// Dismissal happens on a Timer thread after delay milliseconds; until then the user cannot
		// close the dialog, since it is not cancelable.
		scheduleOnce(new DismissDialogTask(alertDialog), delay);
	}

	/**
	 * Runs task once after delay ms on a new Timer thread, which ends once the task has run.
	 */
	public static void scheduleOnce(final TimerTask task, long delay) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// The finally block cancels the timer even when the task throws, so the timer
					// thread does not linger.
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, delay);
	}

	/**
	 * 显示alert框体
	 * 
	 * @param context
	 * @param message
	 */
	public static void showAlert(Context context, String message) {
		if (alertEnabled) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.midalin_v2_alert)
					.setMessage(message)
					.setPositiveButton(R.string.midalin_v2_confirm,
							new OkClickListener()).setCancelable(false).show();
		}
	}

	public static void showConfirmDialog(Context context, String title,
			String message, String yesText, String noText,
			DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setNegativeButton(noText, noListener);
		dialog.setPositiveButton(yesText, yesListener);
		// Only the two buttons can close this dialog, and unlike showAlert it is shown whatever
		// alertEnabled is.
		dialog.setCancelable(false);
		dialog.create().show();
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean isAvail = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// No active network, or one that is not connected, gives false; any connected network
		// gives true, roaming or not.
		if (networkInfo == null || !networkInfo.isConnected()) {
			return false;
		}
		if (networkInfo.isRoaming()) {
			isAvail = true;
		} else {
			isAvail = true;
		}
		return isAvail;
	}

	// 开机进度条提示
	public static Dialog showStartProgressDialog(Context context) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		alertDialog.show();
		alertDialog.setCancelable(false);

		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater
				.inflate(R.layout.midalin_v2_progress_dialog_start, null);
		alertDialog.getWindow().setContentView(layout);
		// The caller gets the dialog back and is responsible for dismissing it.
		return alertDialog;
	}

	public static Dialog showLoadingDialog(Context context, int flag) {
		AlertDialog loadingDialog = new AlertDialog.Builder(context).create();

		loadingDialog.show();
		loadingDialog.setCancelable(false);

		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.midalin_v2_progress_dialog,
				null);
		loadingDialog.getWindow().setContentView(layout);
		// Only flags 0 and 1 get a back-key handler; with any other value the non-cancelable
		// dialog can only be closed by code.
		if (flag == 1 || flag == 0) {
			loadingDialog.setOnKeyListener(new BackKeyListener(loadingDialog));
		}
		return loadingDialog;
	}

	public static String getLastMonthDate() {
		Calendar c = Calendar.getInstance();
		// Calendar clamps the day when the previous month is shorter, so day 31 becomes the last
		// day of a 30-day month.
		c.add(Calendar.MONTH, -1);
		// The result goes through formatTimestampDate, so its month is zero-based.
		return formatTimestampDate(String.valueOf(c.getTimeInMillis()));
	}

	public static String formatTime(int hour, int minute) {
		StringBuffer result = new StringBuffer();
		result.append("");
		// Both parts are zero-padded: 9 and 5 give "09:05".
		if (hour < 10) {
			result.append("0");
		}
		result.append(hour).append(":");
		if (minute < 10) {
			result.append("0");
		}
		result.append(minute);
		return result.toString();
	}

	public static String getTimeMillis(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// The month is zero-based here, and the hour, minute and second keep the current time of
		// day, so two calls for the same date return different values.
		c.set(year, month, day);
		return String.valueOf(c.getTimeInMillis());
	}

	public static String formatDecimal6(String tx) {
		// 保留6位小数
		BigDecimal bdTx = new BigDecimal(tx);
		// "1.23456789" gives "1.234568".
		return bdTx.setScale(6, 4).toString();
	}

	public static Date parseDate(String source, String formatMask) {
		// A missing mask falls back to a date-time pattern, and any text that fails to parse
		// returns the current time instead of throwing.
		if (formatMask == null || "".equals(formatMask)) {
			formatMask = "yyyy-MM-dd HH:mm:ss";
		}
		if (source == null) {
			source = "1990-12-19";
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatMask);
		Date result;
		try {
			result = simpleDateFormat.parse(source);
		} catch (ParseException e) {
			result = new Date();
		}
		return result;
	}

	public static void showMessage(Context context, String message) {
		// Unlike showAlert, this is shown regardless of alertEnabled; its confirm handler,
		// ReconnectListener2, navigates and sets dialogReady back to true.
		new AlertDialog.Builder(context)
				.setTitle(R.string.midalin_v2_alert)
				.setMessage(message)
				.setPositiveButton(R.string.midalin_v2_confirm,
						new ReconnectListener2()).setCancelable(false).show();
	}

	public static String formatDateTime(String timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The timestamp is milliseconds since the epoch as decimal text; non-numeric text throws
		// NumberFormatException.
		long lt = Long.valueOf(timestamp);
		Date date = new Date(lt);
		return sdf.format(date);
	}

	/**
	 * 播放声音
	 */
	public static void playSound() {
		try {
			// MediaPlayer.create returns null when the resource cannot be prepared; the resulting
			// NullPointerException is caught below, so a failed sound is only logged.
			MediaPlayer mp = MediaPlayer.create(Main.getInstance(),
					R.raw.sound);
			mp.start();
			mp.setOnCompletionListener(new SoundCompletionListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadFactoryConfig(Context context) throws IOException {
		InputStream in = context.getResources().openRawResource(
				R.raw.factory);
		ZipInputStream zin = new ZipInputStream(in);
		// Each zip entry becomes one config value keyed by its entry name; the inner loop reads
		// the current entry until read stops returning data at the entry's end.
		ZipEntry ze = zin.getNextEntry();
		while (ze != null) {
			String lname = ze.getName();
			StringBuffer lvalue = new StringBuffer("");
			byte[] buffer = new byte[1024];
			int len;
			while ((len = zin.read(buffer)) > 0) {
				// Only the ends of the whole value are trimmed; bytes decode with the platform
				// default charset.
				lvalue.append(new String(buffer, 0, len));
			}
			String string = lvalue.toString().trim();
			AppConfig.factoryConfig.put(lname, string);
			ze = zin.getNextEntry();
		}
		zin.close();
	}

	/**
	 * 
	 * 显示alert框体
	 * 
	 * @param context
	 * @param message
	 */
	public static void showAlertInfo(Context context, String message) {
		if (alertEnabled) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.midalin_v2_alert)
					.setMessage(message)
					.setPositiveButton(R.string.midalin_v2_confirm,
							new LoginResetListener()).setCancelable(false)
					.show();
		}
	}

	public static boolean isLessOrEqualDecimal(String one, String two) {
		// Compares the number of decimal places in one with the integer in two: "1.234" and "2"
		// give 3 > 2, so false. two must be plain integer text.
		Integer oneInt = Integer.valueOf(getDecimalPlaces(one));
		Integer twoInt = Integer.valueOf(two);
		if (oneInt <= twoInt) {
			return true;
		}
		return false;
	}

	public static String formatDateOnly(String timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long lt = Long.valueOf(timestamp);
		Date date = new Date(lt);
		return sdf.format(date);
	}

	public static void showSwitchLineDialog() {
		// The prompt appears only in Main.state 0, only when no builder is pending, and only when
		// the line list is not showing.
		if (Main.state == 0) {
			if (dialogBuilder == null
					&& (listDialog == null || !listDialog.isShowing())) {
				dialogBuilder = new AlertDialog.Builder(Main.getInstance());

				dialogBuilder.setTitle("提示");
				dialogBuilder.setMessage("您当前的网络状态不稳定，是否尝试手动切换行情服务器");
				dialogBuilder.setPositiveButton("确定",
						new SwitchLineConfirmListener());
				dialogBuilder.setNegativeButton("取消",
						new SwitchLineCancelListener());
				dialogBuilder.setCancelable(false);

				dialogBuilder.show();
			}

		}
	}

	public static void showErrorDialog(Context context, String message) {
		if (alertEnabled) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.midalin_v2_alert)
					.setMessage(message)
					.setPositiveButton(R.string.midalin_v2_confirm,
							new SessionResetListener()).setCancelable(false)
					.show();
		}
	}

	public static String formatTimestampDate(String timestamp) {
		long lt = Long.valueOf(timestamp);
		Date date = new Date(lt);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		return formatDateParts(year, month, day);
	}

	public static void showLinkFailedDialog() {
		// This local builder hides the static dialogBuilder, so this dialog neither sets that
		// guard nor checks it.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				Main.getInstance());
		dialogBuilder.setTitle("提示");
		dialogBuilder.setMessage("切换链路失败，无法链接到新的链路！请重试");
		dialogBuilder.setPositiveButton("重试", new LinkRetryListener());
		dialogBuilder.setNegativeButton("取消", new LinkCancelListener());
		dialogBuilder.setCancelable(false);

		dialogBuilder.show();
	}

	public static void showMessageSingle(Context context, String message) {
		if (alertEnabled) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.midalin_v2_alert)
					.setMessage(message)
					.setPositiveButton(R.string.midalin_v2_confirm,
							new ReconnectListener()).show();
		}
	}

	public static void showListDialog() {
		List lines = LineManager.getInstance().getLines();
		// Stored in listDialog so showSwitchLineDialog can tell whether the list is open.
		listDialog = new LineChangeDialog(Main.getInstance(),
				R.style.midalin_v2_myDialog, lines);

		listDialog.show();
	}

	public static void showWarning(Context context, String message) {
		if (alertEnabled) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.midalin_v2_alert)
					.setMessage(message)
					.setPositiveButton(R.string.midalin_v2_confirm,
							new RetryListener()).setCancelable(false).show();
		}
	}

	public static boolean isValidNumber(String s) {
		// Accepts unsigned decimals with at most one point and no leading zero except just before
		// the point: "0", "12", "0.5" and "12.34" pass; "01", "00.5", ".5", "5." and "1.2.3" fail.
		if (s.startsWith(".") || s.endsWith(".") || s == null
				|| s.trim().equals("")) {
			return false;
		}
		s = s.trim();
		if (s.equals("0")) {
			return true;
		}
		// 只能输入数字和小数点,且小数点最多一个
		boolean sign = true;
		// i advances only past a digit or the first point; a second point or any other character
		// returns false at once.
		for (int i = 0; i < s.length();) {
			if (!Character.isDigit(s.charAt(i)) && !(s.charAt(i) == '.')) {
				return false;
			} else if (Character.isDigit(s.charAt(i))) {
				i++;
			} else if (s.charAt(i) == '.' && sign) {
				i++;
				sign = false;
			} else {
				return false;
			}
		}
		if (s.length() == 1 && !sign) {
			// 只有小数点的情况
			return false;
		} else if (s.startsWith("0") && !s.contains(".")) {
			return false;
		} else if (s.startsWith("0") && s.contains(".")
				&& !(s.indexOf(".") == 1)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Like isValidNumber, but one leading minus sign is also allowed. Scanning runs from the end,
	 * so by the time index 0 is reached every later character has already passed: "-0.5" returns
	 * true there, while "-.5" and a lone "-" fail.
	 */
	public static boolean isValidSignedNumber(String s) {
		if (s.startsWith(".") || s.endsWith(".") || s == null
				|| s.trim().equals("")) {
			return false;
		}
		s = s.trim();
		if (s.equals("0")) {
			return true;
		}
		boolean sign = true;
		for (int i = s.length() - 1; i >= 0; i--) {
			char c = s.charAt(i);
			if (!Character.isDigit(c)) {
				// A valid leading minus returns true at once, so the leading-zero checks below
				// apply only to unsigned input.
				if (i == 0 && c == '-' && (s.length() > 1 && !(s.charAt(1) == '.'))) {
					return true;
				} else if (!(s.charAt(i) == '.')) {
					return false;
				} else if (sign) {
					sign = false;
				} else {
					return false;
				}
			}
		}
		if (s.length() == 1 && !sign) {
			// 只有小数点的情况
			return false;
		} else if (s.startsWith("0") && !s.contains(".")) {
			return false;
		} else if (s.startsWith("0") && s.contains(".")
				&& !(s.indexOf(".") == 1)) {
			return false;
		} else {
			return true;
		}
	}

	public static String toPlainString3(String tx) {
		BigDecimal bdTx = new BigDecimal(tx);
		// toPlainString writes no exponent: "1E+3" gives "1000".
		return bdTx.toPlainString();
	}

	public static String getDecimalPlaces(String s) {
		Integer int1 = 0;
		// Concatenating with "" turns null into "null", which has no point and so counts as 0
		// places; trailing zeros are counted, so "12.50" gives 2.
		if (("" + s).indexOf(".") != -1) {
			int1 = ("" + s).length() - ("" + s).indexOf(".") - 1;
		}
		return String.valueOf(int1);
	}

	public static void showNewsToast(String content) {
		LayoutInflater inflate = LayoutInflater.from(Main.getInstance());
		View toast_layout = inflate.inflate(R.layout.midalin_v2_news_toast,
				null);
		// 将Toast的背景设置成半透明的
		toast_layout.getBackground().setAlpha(150);
		TextView contentText = (TextView) toast_layout.findViewById(R.id.text);
		Toast toast_message = new Toast(Main.getInstance());
		contentText.setText(content);
		toast_message.setView(toast_layout);
		toast_message.setDuration(Toast.LENGTH_SHORT);
		// Background alpha runs from 0 to 255, so 150 leaves it about 59% opaque.
		toast_message.show();
	}
	
	public static void showToast(String message) {
		Toast.makeText(Main.getInstance(), message, Toast.LENGTH_SHORT).show();
	}

	public static final String[] htmlEntities = { "&lt;", "&gt;", "&quot;",
			"&apos;", "&amp;" };
	public static final String[] htmlNumericEntities = { "&#60;", "&#62;",
			"&#34;", "&#39;", "&nbsp;" };
	public static final String[] htmlEntitiesSpace = { "&lt;", "&gt;",
			"&quot;", "&apos;", " " };

}
