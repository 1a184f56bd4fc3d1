/*
 * Retry button of the error dialog: asks the chart data cache to re-initialise the current symbol
 * with the selected series.
 */
package com.midalin.tradev2.control.chart.config;

import android.content.DialogInterface;

import com.midalin.tradev2.cache.ChartDataCache;

final class RetryListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ChartDataCache.getInstance().initSymbol(ChartSettings.currentSymbol,ChartKpi.selectedSeries);
	}
}
