/*
 * Tests the portrait time-share chart opened by Charts.start. It reads the last point of
 * ChartDataCache2's series to check manual and periodic price refreshes from QuoteLineServer. It
 * then goes back to the quote list to open the second commodity and steps forward and back through
 * the commodities. The chart's current symbol and the latest toast show where the steps lead,
 * including a commodity with no prices today and the end of the list.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.ChartDataCache2;
import com.midalin.tradev2.control.chart.ChartPanel;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.config.TrendChartState;
import com.midalin.tradev2.control.chart.model.BarItem;
import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.control.chart.model.ChartBar;
import com.midalin.tradev2.control.chart.model.PricePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import stubs.line.QuoteLineServer;

/** The portrait chart opened from the quotes tab: time-share and its refreshes, previous and next, market not open. */
@RunWith(RobolectricTestRunner.class)
public class PortraitChartTest {
    /**
     * Last point of the cached series for the symbol; an empty series throws here, so callers wait
     * for data first.
     */
    private static double lastPrice(String symbol) {
        List points = ChartDataCache2.getInstance().getDataList(symbol);
        return ((PricePoint) points.get(points.size() - 1)).getPrice();
    }

    @Test
    public void quoteTapOpensTimeShareAndStepsThroughCommodities() throws Exception {
        Main main = Charts.start();
        ChartPanel panel = ChartPanel.getInstance();
        // The chart draws only after its points arrive.
        Charts.waitFor(main, () -> !TrendChartState.points.isEmpty());
        // Index 2 of the stub's quote is the price the series ends on, compared exactly.
        assertEquals(QuoteLineServer.quote("AG15")[2], lastPrice("AG15"), 0);

        // a new price of the series comes with the refresh button, and with the periodic refresh
        QuoteLineServer.setPrice("AG15", 4321);
        // The refresh button fetches the new price without waiting for the poll.
        main.findViewById(R.id.righttb).performClick();
        Charts.waitFor(main, () -> lastPrice("AG15") == 4321);
        // No tap this time: the periodic refresh alone must bring 4322.
        QuoteLineServer.setPrice("AG15", 4322);
        Charts.waitFor(main, () -> lastPrice("AG15") == 4322);

        // back to the list, a tap on the second commodity opens its chart
        main.findViewById(R.id.backBtn).performClick();
        ListView list = main.findViewById(R.id.listView);
        // Waits until all three commodity rows are laid out before tapping row 1.
        Charts.waitFor(main, () -> list.getChildCount() == 3);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("铂金1000克", ChartPanel.getInstance().titleText.getText());
        // Waits until the PT1000 cache is ready and the chart holds every one of its points.
        Charts.waitFor(main, () -> ChartDataCache2.getInstance().isReady("PT1000")
                && TrendChartState.points.size() == ChartDataCache2.getInstance().getDataList("PT1000").size());

        // the next commodity has no prices today: its market is not open
        Thread.sleep(150);
        main.findViewById(R.id.nextGoods).performClick();
        // PD1000 follows PT1000; with no prices today, its toast says the market is not open.
        assertEquals("PD1000", ChartSettings.currentSymbol);
        Charts.waitFor(main, () -> "提示：此商品暂没有开市，会在开市后自动刷新！".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(150);
        main.findViewById(R.id.nextGoods).performClick();
        // A further next tap past the last commodity only shows a toast.
        assertEquals("这是最后一个商品", ShadowToast.getTextOfLatestToast());
        Thread.sleep(150);
        main.findViewById(R.id.preGoods).performClick();
        // Previous returns to PT1000.
        assertEquals("PT1000", ChartSettings.currentSymbol);
    }
}
