/*
 * Handles a tap on a K-line period button, whose Integer tag indexes both the periods array and
 * the button group. Tapping the already selected button does nothing. Otherwise the listener
 * records the new series and button, clears resetOnSwitch so the newest bar shows, highlights the
 * button, updates the landscape title when chartType is 3 and reloads the chart. When the cache
 * reports valid data, it also asks the cache to load the series; exceptions from that step are
 * printed and swallowed.
 */
package com.midalin.tradev2.control.chart.config;

import android.view.View;
import android.widget.Button;

import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.control.chart.LandscapeChart;
import com.midalin.tradev2.control.chart.indicator.ChartConfig;

final class PeriodClickListener implements View.OnClickListener {
	final ChartConfig[] periods;
	final Button[] periodButtons;
	PeriodClickListener(ChartConfig[] periods, Button[] periodButtons) {
		this.periods=periods;
		this.periodButtons=periodButtons;
	}
	@Override
	public void onClick(View v) {
		if(ChartKpi.selectedButton!=(Integer)v.getTag()){
			ChartKpi.selectedSeries=periods[(Integer)v.getTag()];
			ChartSettings.resetOnSwitch=false;
			ChartKpi.selectedButton=(Integer)v.getTag();
			ChartKpi.highlightButton((Integer)v.getTag(), periodButtons);
			if(ChartSettings.chartType==3) LandscapeChart.getInstance().kpiName.setText(ChartKpi.selectedSeries.getName());
			ChartSettings.reloadChartData();
			try {
				if(ChartDataCache.getInstance().validateData(ChartSettings.currentSymbol,ChartKpi.selectedSeries)) {
					ChartDataCache.getInstance().loadSeries(3, ChartDataCache.getInstance().getChartData(ChartKpi.selectedSeries), ChartSettings.currentSymbol);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
