/*
 * Restores the landscape chart when its drawer closes: it unlocks the drawer, clears
 * ChartKpi.showLastBar and swaps the period and KPI button drawables back. It undoes each step
 * that DrawerOpenListener takes.
 */
package com.midalin.tradev2.control.chart;

import android.widget.SlidingDrawer;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.ChartKpi;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final LandscapeChart chartContainer;

    DrawerCloseListener(LandscapeChart chart) {
        this.chartContainer = chart;
    }

    @Override
    public void onDrawerClosed() {
        // Undoes the lock set on opening, so the drawer can be dragged again.
        this.chartContainer.drawer.unlock();
        ChartKpi.showLastBar = false;
        this.chartContainer.periodBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn_down));
        this.chartContainer.kpiBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn));
    }
}
