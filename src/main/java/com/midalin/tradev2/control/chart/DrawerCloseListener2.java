/*
 * Runs when the chart panel's sliding drawer closes. It unlocks the drawer, stops KPI
 * auto-scrolling and swaps the two button images, undoing what DrawerOpenListener2 sets.
 */
package com.midalin.tradev2.control.chart;

import android.widget.SlidingDrawer;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.ChartKpi;

class DrawerCloseListener2 implements SlidingDrawer.OnDrawerCloseListener {
    final ChartPanel panel;

    DrawerCloseListener2(ChartPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDrawerClosed() {
        this.panel.slidingDrawer.unlock();
        ChartKpi.autoScroll = false;
        // After closing, the period button shows the pressed image and the KPI button the plain
        // one.
        this.panel.periodDrawerBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn_down));
        this.panel.kpiBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn));
    }
}
