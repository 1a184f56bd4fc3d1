/*
 * Exercises the portrait K-line for AG15 against the stub quote line. It opens the chart page,
 * waits for the cached series and the tap coordinates, and checks the view's visible height and
 * the last candle's close and MA1. A tap on the chart shows the cross-hair and the MACD values of
 * the chosen bar. Switching the sub-chart to KDJ and the period to 5 minutes is then checked
 * through ChartKpi and ChartSettings statics. Each step reuses the bar index that the tap left in
 * ChartSettings.lastIndex.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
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

/** The portrait K-line: candles with MA1-MA4, MACD and KDJ from the line, the cross-hair, the periods. */
@RunWith(RobolectricTestRunner.class)
public class KLineChartTest {
    /**
     * Sends a down and an up at the same point 50 ms apart, both with the same down time, which
     * the view sees as a single tap.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void kLineHasMovingAveragesMacdKdjPeriodsAndCrossHair() throws Exception {
        Main main = Charts.start();
        ChartPanel panel = ChartPanel.getInstance();
        panel.viewPager.setCurrentItem(1);
        // Page 1 of the pager sets chartType 1, the portrait K-line.
        assertEquals(1, ChartSettings.chartType);
        // complete on the line's thread; the points a tap needs come when the main thread takes the bars
        Charts.waitFor(main, () -> ChartDataCache.getInstance().isComplete("AG15", ChartKpi.selectedSeries)
                && ChartKpi.xCoords != null);
        // the view shows whole the chart it draws, with its sub-chart
        Rect shown = new Rect();
        assertTrue(panel.kLineView.getGlobalVisibleRect(shown));
        // The visible part must be as tall as the height the chart lays out, so nothing of the
        // sub-chart is clipped.
        assertEquals(ChartKpi.viewHeight, shown.height());
        List candles = ChartDataCache.getInstance().getPriceList("AG15", ChartKpi.selectedSeries);
        Candle last = (Candle) candles.get(candles.size() - 1);
        // The last candle's close is the third field of the stub's AG15 quote.
        assertEquals(QuoteLineServer.quote("AG15")[2], last.getClose(), 0);
        double sum = 0;
        // MA1 is the mean of the last five closes; closes 10, 11, 12, 13 and 14 sum to 60, giving
        // MA1 12. The loop needs at least five candles.
        for (int i = candles.size() - 5; i < candles.size(); i++) {
            sum += ((Candle) candles.get(i)).getClose();
        }
        assertEquals(sum / 5, last.getMa1(), 1e-6);

        // a tap on the chart shows the cross-hair and the MACD values of that bar
        tap(panel.kLineCrossView, panel.kLineCrossView.getWidth() / 2f, panel.kLineCrossView.getHeight() / 2f);
        // The tap sets resetOnSwitch and stores the tapped bar's index in lastIndex, which the
        // MACD and KDJ checks read.
        assertTrue(ChartSettings.resetOnSwitch);
        assertEquals(View.VISIBLE, panel.macdLayout.getVisibility());
        // The MACD values live in the volume list; the diff label shows two decimals, so 0.1234 is
        // displayed as "0.12".
        BarItem macd = (BarItem) ChartDataCache.getInstance().getVolumeList("AG15", ChartKpi.selectedSeries)
                .get(ChartSettings.lastIndex);
        assertEquals(new DecimalFormat("0.00").format(macd.getDiff()), panel.diffText.getText().toString());

        // KDJ instead of MACD
        panel.drawerRadioGroup.getChildAt(1).performClick();
        assertEquals(1, ChartKpi.seriesMode);
        assertEquals(View.VISIBLE, panel.kdjLayout.getVisibility());
        // KDJ values come from the time list as ChartBar items at the same lastIndex.
        ChartBar kdj = (ChartBar) ChartDataCache.getInstance().getTimeList("AG15", ChartKpi.selectedSeries)
                .get(ChartSettings.lastIndex);
        assertEquals(new DecimalFormat("0.00").format(kdj.getK()), panel.kText.getText().toString());

        // the 5-minute period
        panel.centerRadioGroup.getChildAt(1).performClick();
        assertEquals("5分", ChartKpi.selectedSeries.getName());
        Charts.waitFor(main, () -> ChartDataCache.getInstance().isComplete("AG15", ChartKpi.selectedSeries));
        List five = ChartDataCache.getInstance().getPriceList("AG15", ChartKpi.selectedSeries);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // On the 5-minute series the last two candles must be 300000 ms apart.
        assertEquals(5 * 60000L, time.parse(((Candle) five.get(five.size() - 1)).getTime()).getTime()
                - time.parse(((Candle) five.get(five.size() - 2)).getTime()).getTime());
    }
}
