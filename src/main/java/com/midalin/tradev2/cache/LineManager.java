/*
 * Manages a fixed list of two quote lines (ChartSeries), built once in the private constructor
 * with the first line selected. It runs speed tests and switches between the lines. sendRequest
 * sends one QuoteTask per line with the same packet, stamping each line's start time first.
 * switchLine records the target in currentLine and then does one of three things: it switches at
 * once when SessionInfo holds no key bytes, it does nothing when the target is already selected,
 * or it sends a password request to the target. onSwitchComplete later applies or drops the target
 * from currentLine. The static progressDialog is shared by these paths, and each path dismisses it
 * when it ends. The static counters and list live for the whole process, and reset() restores
 * them.
 */
package com.midalin.tradev2.cache;

import android.app.Dialog;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.control.chart.model.ChartSeries;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.http.HttpSender;
import com.midalin.tradev2.http.QuoteTask;
import com.midalin.tradev2.http.VersionTask;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LineManager {

	public static int statusCode = 0;
	public static int successCount = 0;
	public static int failCount = 0;
	/**
	 * Static but filled by the constructor; because the constructor runs only through getInstance,
	 * the list holds exactly the two lines below.
	 */
	private static List lines = new ArrayList();

	public static Dialog progressDialog;

	/**
	 * Set only by tryStartTesting and cleared only by reset.
	 */
	private boolean testing = false;
	private static LineManager instance;
	private List lineItems = new ArrayList();
	private String version = "--";
	
	private LineManager() {
		ChartSeries chartSeries = new ChartSeries();
		chartSeries.setId(1);
		chartSeries.setHost("http://line-a.example:8081");
		chartSeries.setQueryUrl("http://line-a.example:8081/quotation_query/query.do");
		chartSeries.setSelected(true);
		chartSeries.setName("电信");
		lines.add(chartSeries);
		chartSeries = new ChartSeries();
		chartSeries.setId(2);
		chartSeries.setHost("http://line-b.example:8081");
		chartSeries.setSelected(false);
		chartSeries.setQueryUrl("http://line-b.example:8081/quotation_query/query.do");
		chartSeries.setName("联通");
		lines.add(chartSeries);
	}

	public static LineManager getInstance() {
		if (instance == null)
			instance = new LineManager();

		return instance;
	}

	public void sendRequest(int index) {
		// The counters are zeroed before any task is sent, so they count this round only.
		successCount = 0;
		failCount = 0;
		// Only mode 31 opens the loading dialog, and only when none is showing; other modes run
		// without one.
		if (index == 31 && (progressDialog == null || !progressDialog.isShowing()))
			progressDialog = LoadingManager.showLoadingDialog(Main.getInstance(), "速度测试中。。");
		byte[] data = PacketBuilder.buildCloseRequest();
		for (int i = 0; i < getLines().size(); i++) {
			ChartSeries tempChart = (ChartSeries) getLines().get(i);
			QuoteTask quoteTask = new QuoteTask(data);
			quoteTask.setMode(index);
			// Each line gets its own start stamp just before its task is sent.
			tempChart.setStartTime(System.currentTimeMillis());
			quoteTask.setChartModel(tempChart);
			quoteTask.request();
		}
	}

	/**
	 * Id of the line being switched to. switchLine sets it and onSwitchComplete reads it. A failed
	 * switch resets it to 0, which matches neither line id (1 or 2).
	 */
	int currentLine = 0;

	public void setVersion(String version) {
		this.version = version;
	}

	public void onSwitchComplete(boolean success) {
		// On success, the line whose id equals currentLine becomes the only selected line and its
		// URL becomes HttpSender.url. On failure the selection stays as it was.
		if (success) {
			for (int i = 0; i < getLines().size(); i++) {
				ChartSeries tempChart = (ChartSeries) getLines().get(i);
				if (tempChart.getId() == currentLine) {
					tempChart.setSelected(true);
					HttpSender.url = tempChart.getUrl();
				} else {
					tempChart.setSelected(false);
				}
			}
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			CommonUtils.showToast("链路切换完成！");
		} else {
			currentLine = 0;
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			CommonUtils.showLinkFailedDialog();
		}
	}

	public void requestLineList() {
		byte[] data = PacketBuilder.buildSessionRequest();
		VersionTask versionTask = new VersionTask(data);
		versionTask.request();
	}
	
	public void switchLine(int selectedLine) {
		// The return value is ignored; the call only ensures testing is true.
		getInstance().tryStartTesting();
		if (progressDialog == null || !progressDialog.isShowing())
			progressDialog = LoadingManager.showLoadingDialog(Main.getInstance(), "切换链路中。。");
		currentLine = selectedLine;
		int saveLine = 0;
		String tempUrl = "";
		// One pass records both the id of the currently selected line (saveLine) and the URL of
		// the target. If no line has the target id, tempUrl stays "".
		for (int j = 0; j < getLines().size(); j++) {
			ChartSeries tempChart = (ChartSeries) getLines().get(j);
			if (tempChart.isSelected())
				saveLine = tempChart.getId();
			if (tempChart.getId() == currentLine) {
				tempUrl = tempChart.getUrl();
			}
		}
		// Without a session key there is no server step, so the URL and selection change at once.
		if (SessionInfo.getKeyBytes() == null || SessionInfo.getKeyBytes().length == 0) {
			HttpSender.url = tempUrl;
			for (int j = 0; j < getLines().size(); j++) {
				ChartSeries tempChart = (ChartSeries) getLines().get(j);
				if (tempChart.getId() == currentLine) {
					tempChart.setSelected(true);	
				} else {
					tempChart.setSelected(false);
				}
			}
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} else {
			// The target is already the selected line, so there is nothing to switch.
			if (saveLine == currentLine) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} else {
				// With a session and a different target, the selection is not changed here; the
				// switch goes through ServerMessageHandler using the target URL.
				LoadingManager.status = 19;
				ServerMessageHandler.getInstance().sendPasswordRequest(tempUrl);
			}
		}
	}

	public void dismissDialogs() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (CommonUtils.listDialog != null && CommonUtils.listDialog.isShowing())
			CommonUtils.listDialog.dismiss();
	}

	/**
	 * The version becomes "1.0", not the initial "--". failCount is not reset, while successCount
	 * is.
	 */
	public void reset() {
		testing = false;
		lineItems.clear();
		statusCode = 0;
		successCount = 0;
		version = "1.0";
		for (int i = 0; i < lines.size(); i++) {
			ChartSeries tmpChartSeries = (ChartSeries) lines.get(i);
			if (i == 0)
				tmpChartSeries.setSelected(true);
			else
				tmpChartSeries.setSelected(false);
			tmpChartSeries.setSpeedText("--");
		}
	}
	
	public List getLines() {
		return lines;
	}

	public boolean isTesting() {
		return testing;
	}

	/**
	 * Returns the previous state: false means this call started testing, true means testing was
	 * already on. Because the method is synchronized, only one concurrent caller can get false.
	 */
	public synchronized boolean tryStartTesting() {
		if (!testing) {
			testing = true;
			return false;
		}
		return true;
	}
	
	public String getVersion() {
		return version;
	}
}
