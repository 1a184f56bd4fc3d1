/*
 * When the landscape chart's drawer opens, this locks it against dragging and sets
 * ChartKpi.showLastBar. It also gives the KPI button the down drawable and the period button the
 * plain one; PeriodClickListener later closes the drawer with animateClose.
 */
package com.midalin.tradev2.control.chart;

import android.widget.SlidingDrawer;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.ChartKpi;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final LandscapeChart chartContainer;

    DrawerOpenListener(LandscapeChart chart) {
        this.chartContainer = chart;
    }

    @Override
    public void onDrawerOpened() {
        this.chartContainer.drawer.lock();
        ChartKpi.showLastBar = true;
        this.chartContainer.periodBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn));
        this.chartContainer.kpiBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn_down));
    }
}
