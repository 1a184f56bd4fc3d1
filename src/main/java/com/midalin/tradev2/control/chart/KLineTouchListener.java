/*
 * Routes touches on the portrait chart pager to the crosshair view of the page shown. Under
 * chartType 0 it forwards to timeShareCrossView only while ChartSettings.colorsLocked is true, and
 * under chartType 1 to kLineCrossView only while resetOnSwitch is true. In every other case it
 * returns false, so the pager handles the swipe.
 */
package com.midalin.tradev2.control.chart;

import android.view.MotionEvent;
import android.view.View;

import com.midalin.tradev2.control.chart.config.ChartSettings;

class KLineTouchListener implements View.OnTouchListener {
    final ChartPanel chartPanel;

    KLineTouchListener(ChartPanel panel) {
        this.chartPanel = panel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (ChartSettings.chartType == 0) {
            if (ChartSettings.colorsLocked) {
                this.chartPanel.timeShareCrossView.onTouchEvent(event);
                return true;
            }
            return false;
        }
        if (ChartSettings.chartType == 1) {
            if (ChartSettings.resetOnSwitch) {
                this.chartPanel.kLineCrossView.onTouchEvent(event);
                return true;
            }
            return false;
        }
        return false;
    }
}
