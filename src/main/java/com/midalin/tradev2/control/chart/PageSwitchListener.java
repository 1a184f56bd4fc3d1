/*
 * Keeps the landscape chart in step with its two-page pager: page 0 sets chartType 2 (time-share)
 * and page 1 sets chartType 3 (K-line). Further work happens only when the new page differs from
 * chartContainer.tabIndex. In that case the K-line view is hidden or shown, the tab label colours
 * swap, chart data is reloaded, and a time-share history request or a K-line series load follows.
 * tabIndex then takes the new position and the tab cursor animation is started.
 */
package com.midalin.tradev2.control.chart;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.ChartDataCache2;

class PageSwitchListener implements ViewPager.OnPageChangeListener {
    final LandscapeChart chartContainer;
    /**
     * Built in onPageSelected when the page changes and then started on chartContainer.cursor.
     */
    Animation indicatorAnimation = null;

    PageSwitchListener(LandscapeChart chart) {
        this.chartContainer = chart;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                ChartSettings.chartType = 2;
                if (chartContainer.tabIndex == 1) {
                    chartContainer.kLineView.setVisibility(View.GONE);
                    // Slides the cursor from one tab width back to the left edge.
                    indicatorAnimation = new TranslateAnimation(chartContainer.tabWidth, 0.0f, 0.0f, 0.0f);
                    chartContainer.timeshareTab.setTextColor(Color.WHITE);
                    chartContainer.klineTab.setTextColor(Color.GRAY);
                    // The follow-up request depends on chartType as it stands after this reload,
                    // which is why the type is checked again.
                    ChartSettings.reloadChartData();
                    if (ChartSettings.chartType == 2) {
                        ChartDataCache2.getInstance().requestHistory(ChartSettings.currentSymbol);
                    } else if (ChartSettings.chartType == 3) {
                        try {
                            // The series is loaded only when validateData accepts the current
                            // symbol and selected series. Any exception is printed, and the page
                            // switch still completes.
                            if (ChartDataCache.getInstance().validateData(ChartSettings.currentSymbol, ChartKpi.selectedSeries)) {
                                ChartDataCache.getInstance().loadSeries(3, ChartDataCache.getInstance().getChartData(ChartKpi.selectedSeries), ChartSettings.currentSymbol);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                break;
            case 1:
                ChartSettings.chartType = 3;
                if (chartContainer.tabIndex == 0) {
                    chartContainer.kLineView.setVisibility(View.VISIBLE);
                    // Slides from the left edge to one tab width; for example, with a tabWidth of
                    // 240 the cursor moves 240 px to the right.
                    indicatorAnimation = new TranslateAnimation(0.0f, chartContainer.tabWidth, 0.0f, 0.0f);
                    chartContainer.timeshareTab.setTextColor(Color.GRAY);
                    chartContainer.klineTab.setTextColor(Color.WHITE);
                    ChartSettings.reloadChartData();
                    if (ChartSettings.chartType == 2) {
                        ChartDataCache2.getInstance().requestHistory(ChartSettings.currentSymbol);
                    } else if (ChartSettings.chartType == 3) {
                        try {
                            if (ChartDataCache.getInstance().validateData(ChartSettings.currentSymbol, ChartKpi.selectedSeries)) {
                                ChartDataCache.getInstance().loadSeries(3, ChartDataCache.getInstance().getChartData(ChartKpi.selectedSeries), ChartSettings.currentSymbol);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                }
                break;
        }
        // Recorded here so that the next call compares against the page now shown.
        chartContainer.tabIndex = position;
        // setFillAfter keeps the cursor at its end offset after the 300 ms run instead of snapping
        // back.
        indicatorAnimation.setFillAfter(true);
        indicatorAnimation.setDuration(300L);
        chartContainer.cursor.startAnimation(indicatorAnimation);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
