/*
 * Closes the panel's open sliding drawer when the period view is clicked, and also the landscape
 * chart's drawer if one exists. Any other click, or a click while the drawer is closed, does
 * nothing.
 */
package com.midalin.tradev2.control.chart;

import android.view.View;

import com.midalin.tradev2.R;

class PeriodClickListener2 implements View.OnClickListener {
    final ChartPanel panel;

    PeriodClickListener2(ChartPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.period && this.panel.slidingDrawer.isOpened()) {
            this.panel.slidingDrawer.animateClose();
            if (LandscapeChart.getInstance().drawer != null) {
                LandscapeChart.getInstance().drawer.animateClose();
            }
        }
    }
}
