/*
 * Runs when the chart panel's sliding drawer opens. It locks the drawer, turns on KPI
 * auto-scrolling and swaps the two button images, the reverse of DrawerCloseListener2.
 */
package com.midalin.tradev2.control.chart;

import android.widget.SlidingDrawer;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.ChartKpi;

class DrawerOpenListener2 implements SlidingDrawer.OnDrawerOpenListener {
    final ChartPanel panel;

    DrawerOpenListener2(ChartPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDrawerOpened() {
        this.panel.slidingDrawer.lock();
        ChartKpi.autoScroll = true;
        // While open, the KPI button shows the pressed image and the period button the plain one.
        this.panel.periodDrawerBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn));
        this.panel.kpiBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn_down));
    }
}
