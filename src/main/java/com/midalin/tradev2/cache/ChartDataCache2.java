/*
 * Keeps one ChartData per commodity code in a map and sends the time-share requests that fill
 * those entries. Entries are created in bulk from TradeRequestManager.commodityCodes or on demand
 * by requestData. requestData asks for a full load. requestHistory asks for an update from the
 * entry's last update time, and falls back to requestData when no time is recorded. Both need
 * QuoteCache to hold quotes for the code, and both parse the first quote element as an integer
 * into the packet. The price, time, volume and count getters read ChartCache instead of this map.
 */
package com.midalin.tradev2.cache;

import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.http.TimeShareRequest;
import com.midalin.tradev2.chart.cache.ChartData;
import com.midalin.tradev2.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartDataCache2 {

	/**
	 * Maps a code string to its ChartData; every lookup in this class uses the same code as key.
	 */
	private Map cache = new HashMap();

	private static ChartDataCache2 instance;

	/**
	 * Created on the first call and then shared by all callers.
	 */
	public static ChartDataCache2 getInstance() {
		if (instance == null) {
			instance = new ChartDataCache2();
		}

		return instance;
	}

	public List getDataList(String symbol) {
		List result = null;
		// Returns null, not an empty list, when the entry is missing, its points are null or it
		// has no points, so callers need only a null check.
		if (cache.get(symbol) != null && ((ChartData) cache.get(symbol)).getPoints() != null
				&& ((ChartData) cache.get(symbol)).getPoints().size() != 0)
			result = ((ChartData) cache.get(symbol)).getPoints();
		return result;
	}

	public ChartData getData(String symbol) {
		ChartData result = null;
		result = (ChartData) cache.get(symbol);
		return result;
	}

	public void clear() {
		cache.clear();
	}

	/**
	 * Adds an entry only for codes that have none yet, so calling this again keeps data already
	 * loaded.
	 */
	public void initEntries() {
		int count = TradeRequestManager.commodityCodes.size();

		for (int i = 0; i < count; i++) {
			String pc = (String) TradeRequestManager.commodityCodes.get(i);
			if (cache.get(pc) == null) {
				ChartData chartData = new ChartData(pc);
				cache.put(pc, chartData);
			}
		}
	}

	public void requestData(String id) {
		byte[] data = null;
		if (QuoteCache.getInstance().getQuotes(id) != null) {
			// Creating the entry here lets requestData work for codes that initEntries never
			// added.
			if (cache.get(id) == null) {
				ChartData tmpChartData = new ChartData(id);
				cache.put(id, tmpChartData);
			}
			ChartData chartData = (ChartData) cache.get(id);
			// While the entry reports loading, no second request is sent for it.
			if (chartData.isLoading()) {
				return;
			}
			TimeShareRequest timeShareTask = new TimeShareRequest(chartData);
			// The first element of the quote list must be a numeric string, or Integer.valueOf
			// throws NumberFormatException.
			data = PacketBuilder.buildOrderQuery(Integer.valueOf((String) QuoteCache.getInstance().getQuotes(id).get(0)).intValue(),
					-1, 0, 1322, 1);
			timeShareTask.setMode(4);
			timeShareTask.setBody(data);
			timeShareTask.setRetries(2);
			timeShareTask.request();
		}
	}

	public void requestHistory(String id) {
		// A null id or a code without quotes shows a toast and sends nothing.
		if (id == null || QuoteCache.getInstance().getQuotes(id) == null) {
			ChartSettings.toastNoTimeData(id);
			return;
		}
		byte[] data = null;
		ChartData data2 = getData(id);
		// Unlike requestData, this method never creates an entry; an unknown code is ignored.
		if (data2 == null) {
			return;
		}
		if (data2.isLoading()) {
			return;
		}
		String onetimeString = data2.getUpdateTime();
		// With no update time recorded, nothing has been loaded yet. The loading flag is cleared
		// so the isLoading check in requestData passes and a full load is sent instead.
		if (onetimeString == null || "".equals(onetimeString)) {
			data2.setLoading(false);
			requestData(data2.getCode());
			return;
		}
		// The stored update time is reformatted from "yyyy-MM-dd HH:mm:ss" to "yyyyMMddHHmm"
		// (seconds dropped) and used as the starting point of the request.
		data = PacketBuilder.buildOrderQuery(Integer.valueOf((String) QuoteCache.getInstance().getQuotes(id).get(0)).intValue(),
				CommonUtils.convertDateFormat(onetimeString, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmm"), 1,
				1322, 1);
		TimeShareRequest timeShareTask = new TimeShareRequest(data2);
		timeShareTask.setMode(5);
		timeShareTask.setBody(data);
		timeShareTask.request();
	}

	/**
	 * This getter and the three after it read ChartCache, not this map, and return "--" or 0 when
	 * it has no chart for the id.
	 */
	public String getPriceText(String id) {
		if (ChartCache.getInstance().getChart(id) == null)
			return "--";
		return ChartCache.getInstance().getChart(id).getOpen();
	}

	public String getTimeText(String id) {
		if (ChartCache.getInstance().getChart(id) == null)
			return "--";
		return ChartCache.getInstance().getChart(id).getTime();
	}

	public int getVolume(String id) {
		if (ChartCache.getInstance().getChart(id) == null) {
			return 0;
		}
		return ChartCache.getInstance().getChart(id).getSign();
	}

	public int getCount(String id) {
		if (ChartCache.getInstance().getChart(id) == null) {
			return 0;
		}
		return ChartCache.getInstance().getChart(id).getTradeCount();
	}

	public String[] getLabels(String symbol) {
		return getData(symbol).getPriceLabels();
	}

	public String[] getValues(String symbol) {
		return getData(symbol).getPercentLabels();
	}

	public boolean isReady(String symbol) {
		return getData(symbol).isInitialized();
	}

	public String getTitle(String symbol) {
		return getData(symbol).getLastPriceText();
	}

	public int getSize(String symbol) {
		return getData(symbol).getTrend();
	}

	/**
	 * Returns -1 when no entry exists for the symbol.
	 */
	public double getLastValue(String symbol) {
		return getData(symbol) == null ? -1d : getData(symbol).getPresetPrice();
	}
}
