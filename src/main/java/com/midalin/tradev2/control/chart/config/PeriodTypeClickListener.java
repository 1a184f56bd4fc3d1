/*
 * Sets ChartKpi.seriesMode from the tapped button's Integer tag, highlights that button, refreshes
 * the KPI labels and reloads the chart; tapping the current mode does nothing.
 */
package com.midalin.tradev2.control.chart.config;

import android.view.View;
import android.widget.Button;

final class PeriodTypeClickListener implements View.OnClickListener {
	final Button[] typeButtons;
	PeriodTypeClickListener(Button[] typeButtons) {
		this.typeButtons=typeButtons;
	}
	@Override
	public void onClick(View v) {
		if(ChartKpi.seriesMode!=(Integer)v.getTag()){
			ChartKpi.seriesMode=(Integer)v.getTag();
			ChartKpi.highlightButton((Integer)v.getTag(), typeButtons);
			ChartKpi.refreshKpiLabels();
			ChartSettings.reloadChartData();
		}
	}
}
