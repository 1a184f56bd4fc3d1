/*
 * Forwards touches on the landscape chart container to the chart being shown: chartType 3 goes to
 * the K-line view and 2 goes to the time-share crosshair view. Every event is reported as
 * consumed, including those under other chart types, which reach no view.
 */
package com.midalin.tradev2.control.chart;

import android.view.MotionEvent;
import android.view.View;

import com.midalin.tradev2.control.chart.config.ChartSettings;

class ChartTouchRouter implements View.OnTouchListener {
    final LandscapeChart chartContainer;

    ChartTouchRouter(LandscapeChart chart) {
        this.chartContainer = chart;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (ChartSettings.chartType == 3) {
            this.chartContainer.kLineView.onTouchEvent(event);
            return true;
        }
        if (ChartSettings.chartType != 2) {
            return true;
        }
        this.chartContainer.timeShareCrossView.onTouchEvent(event);
        return true;
    }
}
