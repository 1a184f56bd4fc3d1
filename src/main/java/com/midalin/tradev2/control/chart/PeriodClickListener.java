/*
 * When the period button is clicked while the landscape drawer is open, both the landscape drawer
 * and the portrait panel's sliding drawer animate shut. Any other click does nothing.
 */
package com.midalin.tradev2.control.chart;

import android.view.View;

import com.midalin.tradev2.R;

class PeriodClickListener implements View.OnClickListener {
    final LandscapeChart chartContainer;

    PeriodClickListener(LandscapeChart chart) {
        this.chartContainer = chart;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.period && this.chartContainer.drawer.isOpened()) {
            this.chartContainer.drawer.animateClose();
            ChartPanel.getInstance().slidingDrawer.animateClose();
        }
    }
}
