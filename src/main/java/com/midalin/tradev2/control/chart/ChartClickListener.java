/*
 * Routes taps from the landscape chart's back button, its previous and next commodity buttons and
 * its two chart tabs, which all share one instance. Stepping moves ChartSettings.selectedIndex
 * within TradeRequestManager.commodityNames, relabels both the landscape header and the ChartPanel
 * title, then asks the caches for data that suits the current chart type. Both stepping branches
 * use owner.lastClickTime as a 100 ms debounce, and each tab sets chartType together with its
 * pager page.
 */
package com.midalin.tradev2.control.chart;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.ChartDataCache2;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.trading.TradeRequestManager;

class ChartClickListener implements View.OnClickListener {
	/**
	 * The chart whose views, pager and lastClickTime this listener reads and updates.
	 */
	final LandscapeChart owner;
	ChartClickListener(LandscapeChart owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Going back only asks Main to change its requested orientation to portrait; nothing here
		// rebuilds the chart.
		if (id == R.id.backBtn) {
			Main.getInstance()
					.setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (id == R.id.nextGoods) {
			
			long currentClickTime = System.currentTimeMillis();
			// The gap is measured from the last accepted tap, since ignored taps leave
			// lastClickTime alone: taps at 1000 and 1050 ms count once, and a third at 1150 ms
			// counts again.
			if(currentClickTime - owner.lastClickTime > 100) {
				// Stepping stops at the last name: with five names, index 3 becomes 4, and at 4
				// the toast is shown instead.
				if (ChartSettings.selectedIndex < TradeRequestManager.commodityNames
						.size() - 1) {
					ChartSettings.selectedIndex++;
					owner.goodsName
							.setText((CharSequence) TradeRequestManager.commodityNames
									.get(ChartSettings.selectedIndex));
					ChartPanel.getInstance().titleText
							.setText((CharSequence) TradeRequestManager.commodityNames
									.get(ChartSettings.selectedIndex));
					ChartSettings.switchSymbol();
					ChartSettings.reloadChartData();
					// Type 2 always requests fresh history. Type 3 first loads the selected series
					// if it validates, then requests history only when the second cache is not
					// ready for the symbol.
					if (ChartSettings.chartType == 2) {
						ChartDataCache2.getInstance().requestHistory(
								ChartSettings.currentSymbol);
					} else if (ChartSettings.chartType == 3) {
						// A failure from either cache is printed and swallowed, so the tap still
						// counts toward the debounce below.
						try {
							if (ChartDataCache.getInstance().validateData(
									ChartSettings.currentSymbol,
									ChartKpi.selectedSeries)) {
								ChartDataCache
										.getInstance()
										.loadSeries(
												3,
												ChartDataCache
														.getInstance()
														.getChartData(
																ChartKpi.selectedSeries),
												ChartSettings.currentSymbol);

							}
							if (!ChartDataCache2.getInstance().isReady(
									ChartSettings.currentSymbol)) {
								ChartDataCache2.getInstance().requestHistory(
										ChartSettings.currentSymbol);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {// 最后一个商品
					Toast.makeText(Main.getInstance(), "这是最后一个商品",
							Toast.LENGTH_SHORT).show();
				}

				// Also set when the end of the list was reached, so showing the toast restarts the
				// 100 ms window too.
				owner.lastClickTime = currentClickTime;
			}
		} else if (id == R.id.preGoods) {

			long currentClickTime = System.currentTimeMillis();
			if(currentClickTime - owner.lastClickTime > 100) {
				// Mirror of the next branch: index 1 steps to 0, and at 0 the toast is shown.
				if (ChartSettings.selectedIndex > 0) {
					ChartSettings.selectedIndex--;
					owner.goodsName
							.setText((CharSequence) TradeRequestManager.commodityNames
									.get(ChartSettings.selectedIndex));
					ChartPanel.getInstance().titleText
							.setText((CharSequence) TradeRequestManager.commodityNames
									.get(ChartSettings.selectedIndex));
					ChartSettings.switchSymbol();
					ChartSettings.reloadChartData();

					if (ChartSettings.chartType == 2) {
						ChartDataCache2.getInstance().requestHistory(
								ChartSettings.currentSymbol);
					} else if (ChartSettings.chartType == 3) {
						try {
							if (ChartDataCache.getInstance().validateData(
									ChartSettings.currentSymbol,
									ChartKpi.selectedSeries)) {
								ChartDataCache
										.getInstance()
										.loadSeries(
												3,
												ChartDataCache
														.getInstance()
														.getChartData(
																ChartKpi.selectedSeries),
												ChartSettings.currentSymbol);

							}
							if (!ChartDataCache2.getInstance().isReady(
									ChartSettings.currentSymbol)) {
								ChartDataCache2.getInstance().requestHistory(
										ChartSettings.currentSymbol);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					Toast.makeText(Main.getInstance(), "这是第一个商品",
							Toast.LENGTH_SHORT).show();
				}
				owner.lastClickTime = currentClickTime;
			}
		} else if (id == R.id.timeshare) {
			// Each tab keeps chartType and the pager page in step: type 2 goes with page 0 and
			// type 3 with page 1.
			ChartSettings.chartType=2;
			owner.pager.setCurrentItem(0);
		} else if (id == R.id.kLine) {
			ChartSettings.chartType=3;
			owner.pager.setCurrentItem(1);
		}
	}
}
