/*
 * Keeps the portrait chart state in step with the pager: position 0 sets chartType 0 and position
 * 1 sets chartType 1, swaps the two tab images and reloads chart data. Only the time-share page
 * also requests history for the current symbol. On every selection the series and KPI radio groups
 * are rebuilt for the new chart type.
 */
package com.midalin.tradev2.control.chart;

import android.support.v4.view.ViewPager;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.cache.ChartDataCache2;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final ChartPanel chartPanel;

    PagerChangeListener(ChartPanel panel) {
        this.chartPanel = panel;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                ChartSettings.chartType = 0;
                this.chartPanel.timeTabImg.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_changed));
                this.chartPanel.kTabImg.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_unchanged));
                ChartSettings.reloadChartData();
                // Fetching history is left to the time-share page; the K-line page relies on
                // reloadChartData alone.
                ChartDataCache2.getInstance().requestHistory(ChartSettings.currentSymbol);
                break;
            case 1:
                ChartSettings.chartType = 1;
                this.chartPanel.timeTabImg.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_unchanged));
                this.chartPanel.kTabImg.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_changed));
                ChartSettings.reloadChartData();
                break;
        }
        // The radio groups come from ChartPanel.getInstance(), while the scroll view comes from
        // the panel passed to the constructor.
        ChartKpi.buildSeriesButtons(ChartPanel.getInstance().centerRadioGroup, this.chartPanel.scrollView);
        ChartKpi.buildKpiButtons(ChartPanel.getInstance().drawerRadioGroup);
    }

    @Override
    public void onPageScrolled(int position, float offset, int selectionEvent) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
