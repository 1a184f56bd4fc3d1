/*
 * Handles the portrait chart header buttons, told apart by view id: back, previous and next
 * commodity, refresh, open position and close position. Previous and next step
 * ChartSettings.selectedIndex through TradeRequestManager.commodityNames, update the title, switch
 * the symbol and reload data. They then request time-share history under chartType 0, or load the
 * K-line series under chartType 1 and also request history if the time-share cache is not ready.
 * Open and close position pass the selected index to TradePanel and mark TradeRequestManager busy
 * before navigating or querying holdings.
 */
package com.midalin.tradev2.control.chart;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.ChartDataCache2;
import com.midalin.tradev2.engine.MetalListPage;
import com.midalin.tradev2.trade.TradePanel;
import com.midalin.tradev2.util.CommonUtils;

class ToolbarClickListener implements View.OnClickListener {
    final ChartPanel chartPanel;

    ToolbarClickListener(ChartPanel panel) {
        this.chartPanel = panel;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clears the isSensor flag that createView set, then returns to the list page.
        if (viewId == R.id.backBtn) {
            Main.getInstance().isSensor = false;
            MetalListPage.getInstance().navigate(0, false);
            return;
        }
        // Every id except nextGoods is handled inside this block and returns; only nextGoods
        // reaches the code after it.
        if (viewId != R.id.nextGoods) {
            if (viewId == R.id.preGoods) {
                long currentTime = System.currentTimeMillis();
                // Drops clicks within 100 ms of the last accepted one: a click at 1050 after one
                // at 1000 gives 50, which is not over 100. lastClickTime only advances when a
                // click passes this test.
                if (currentTime - this.chartPanel.lastClickTime > 100) {
                    // At index 0 the index stays put and a toast is shown, but the click still
                    // counts for the debounce.
                    if (ChartSettings.selectedIndex > 0) {
                        ChartSettings.selectedIndex--;
                        this.chartPanel.titleText.setText((CharSequence) TradeRequestManager.commodityNames.get(ChartSettings.selectedIndex));
                        ChartSettings.switchSymbol();
                        // A failing reload is printed, and the data request below still runs.
                        try {
                            ChartSettings.reloadChartData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ChartSettings.chartType == 0) {
                            ChartDataCache2.getInstance().requestHistory(ChartSettings.currentSymbol);
                        } else if (ChartSettings.chartType == 1) {
                            try {
                                if (ChartDataCache.getInstance().validateData(ChartSettings.currentSymbol, ChartKpi.selectedSeries)) {
                                    ChartDataCache.getInstance().loadSeries(3, ChartDataCache.getInstance().getChartData(ChartKpi.selectedSeries), ChartSettings.currentSymbol);
                                }
                                if (!ChartDataCache2.getInstance().isReady(ChartSettings.currentSymbol)) {
                                    ChartDataCache2.getInstance().requestHistory(ChartSettings.currentSymbol);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(Main.getInstance(), "这是第一个商品", Toast.LENGTH_SHORT).show();
                    }
                    this.chartPanel.lastClickTime = currentTime;
                    return;
                }
                return;
            }
            if (viewId == R.id.righttb) {
                // Shows a 500 ms timed progress dialog while the refresh for the current chart
                // type is issued; other chart types get only the dialog.
                CommonUtils.showTimedProgressDialog(Main.getInstance(), 500L);
                if (ChartSettings.chartType == 0) {
                    ChartDataCache2.getInstance().requestHistory(ChartSettings.currentSymbol);
                    return;
                }
                if (ChartSettings.chartType == 1) {
                    if (ChartDataCache.getInstance().validateData(ChartSettings.currentSymbol, ChartKpi.selectedSeries)) {
                        ChartDataCache.getInstance().loadSeries(3, ChartDataCache.getInstance().getChartData(ChartKpi.selectedSeries), ChartSettings.currentSymbol);
                        return;
                    }
                    return;
                }
                return;
            }
            if (viewId == R.id.openposition) {
                // Hands the selected commodity to the trade panel before the busy flag is set and
                // the trade page is opened.
                TradePanel.getInstance().selectedMode = ChartSettings.selectedIndex;
                TradeRequestManager.getInstance().setBusy(true);
                MetalListPage.getInstance().navigate(10, true);
                return;
            } else {
                if (viewId == R.id.closeposition) {
                    TradePanel.getInstance().selectedMode = ChartSettings.selectedIndex;
                    TradeRequestManager.getInstance().setBusy(true);
                    // Closing a position issues a holdings query through TradeRequestManager
                    // rather than navigating.
                    TradeRequestManager.getInstance().requestHoldQuery(1, 200);
                    return;
                }
                return;
            }
        }
        long currentTime2 = System.currentTimeMillis();
        if (currentTime2 - this.chartPanel.lastClickTime > 100) {
            // The upper bound is the last list index: with 5 names the index stops at 4, where 4 <
            // 4 fails and the last-item toast is shown instead.
            if (ChartSettings.selectedIndex < TradeRequestManager.commodityNames.size() - 1) {
                ChartSettings.selectedIndex++;
                this.chartPanel.titleText.setText((CharSequence) TradeRequestManager.commodityNames.get(ChartSettings.selectedIndex));
                ChartSettings.switchSymbol();
                try {
                    ChartSettings.reloadChartData();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                if (ChartSettings.chartType == 0) {
                    ChartDataCache2.getInstance().requestHistory(ChartSettings.currentSymbol);
                } else if (ChartSettings.chartType == 1) {
                    try {
                        if (ChartDataCache.getInstance().validateData(ChartSettings.currentSymbol, ChartKpi.selectedSeries)) {
                            ChartDataCache.getInstance().loadSeries(3, ChartDataCache.getInstance().getChartData(ChartKpi.selectedSeries), ChartSettings.currentSymbol);
                        }
                        // In K-line mode the time-share history is also fetched when
                        // ChartDataCache2 reports it is not ready for the new symbol.
                        if (!ChartDataCache2.getInstance().isReady(ChartSettings.currentSymbol)) {
                            ChartDataCache2.getInstance().requestHistory(ChartSettings.currentSymbol);
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(Main.getInstance(), "这是最后一个商品", Toast.LENGTH_SHORT).show();
            }
            this.chartPanel.lastClickTime = currentTime2;
        }
    }
}
