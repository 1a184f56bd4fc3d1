/*
 * Holds one QuoteData per commodity code, keyed by that code, for lookup through getChart.
 * loadCharts fills the map from TradeRequestManager.commodityCodes, and clear empties it.
 */
package com.midalin.tradev2.cache;

import java.util.HashMap;
import java.util.Map;

import com.midalin.tradev2.control.chart.model.QuoteData;
import com.midalin.tradev2.control.trading.TradeRequestManager;

public class ChartCache {

	private boolean loaded = false;
	private Map charts = new HashMap();
	/** 单实例 */
	private static ChartCache instance;
	
	/** 获取单实例 */
	public static ChartCache getInstance(){
		if(instance==null){
			instance = new ChartCache();
		}
		return instance;
	}
	
	public QuoteData getChart(String productCode){
		return (QuoteData)charts.get(productCode);
	}
	
	public void loadCharts(){
		for(int i=0;i!=TradeRequestManager.commodityCodes.size();i++){
			QuoteData quote = new QuoteData();
			quote.setCode((String)TradeRequestManager.commodityCodes.get(i));
			// A code listed twice leaves only the later QuoteData, and a code not in the list
			// makes getChart return null.
			charts.put(TradeRequestManager.commodityCodes.get(i),quote);
		}
	}
	
	public void clear(){
		charts.clear();
		loaded = false;
	}
}
