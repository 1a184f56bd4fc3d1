/*
 * Holds a shared list of chart symbols and a map from those symbols to ChartConfig objects. Both
 * collections are returned live to callers such as ChartDataCache, and clearAll empties them
 * together.
 */
package com.midalin.tradev2.cache;

import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.http.PeriodInitTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartSymbolRegistry {

	private static ChartSymbolRegistry instance;
	private List symbolList = new ArrayList();
	private Map chartMap = new HashMap();


	public static ChartSymbolRegistry getInstance() {
		if (instance == null) {
			instance = new ChartSymbolRegistry();
		}
		return instance;
	}



	/**
	 * Sends an ack packet through a PeriodInitTask set to two retries.
	 */
	public void requestRefresh() {
		byte[] bytes = PacketBuilder.buildAckRequest();
		PeriodInitTask periodTask = new PeriodInitTask(bytes);
		periodTask.setRetries(2);
		periodTask.request();
	}

	public void clearAll() {
		chartMap.clear();
		symbolList.clear();
	}

	public List getSymbolList() {
		return symbolList;
	}

	public Map getChartMap() {
		return chartMap;
	}
}
