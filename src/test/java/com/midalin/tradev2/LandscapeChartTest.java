package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.control.chart.LandscapeChart;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.engine.MetalListPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.List;

/** The landscape chart: rotation in and out with both charts whole, drag paging with its bounds, pinch zoom, cross-hair, guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text rows as tall as on a device: the chart's room is the screen's less theirs
public class LandscapeChartTest {
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private View chart;
    private long down;

    private void touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        chart.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static List candles() {
        return ChartDataCache.getInstance().getPriceList("AG15", ChartKpi.selectedSeries);
    }

    private static long first() throws Exception {
        return TIME.parse(((Candle) candles().get(0)).getTime()).getTime();
    }

    /** Drags by the given number of candle widths (positive: to the right, older bars) until the window stops. */
    private long dragToEnd(Main main, int bars) throws Exception {
        long before;
        long after = first();
        do {
            before = after;
            for (int i = 0; i < 5; i++) {
                touch(MotionEvent.ACTION_DOWN, 200);
                touch(MotionEvent.ACTION_MOVE, 200 + bars * (ChartKpi.yStep + 0.5f));
                touch(MotionEvent.ACTION_UP, 200 + bars * (ChartKpi.yStep + 0.5f));
                Charts.waitFor(main, () -> true);
                Thread.sleep(300);
            }
            after = first();
        } while (after != before);
        return after;
    }

    @Test
    public void rotationPagingZoomCrossHairAndGuide() throws Exception {
        Main main = Charts.start();
        RuntimeEnvironment.setQualifiers("+land");
        Charts.controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(3, MetalListPage.getInstance().viewStack.size());
        assertEquals(2, ChartSettings.chartType);
        LandscapeChart landscape = LandscapeChart.getInstance();
        assertEquals(View.VISIBLE, landscape.welcomeImage.getVisibility());
        assertEquals(1, ChartSettings.scrollIndex);
        // the time-share shows whole down to its volume chart's bottom: no tab bar below it
        Charts.draw(main);
        assertWhole(landscape.timeShareView);
        assertTrue(ChartSettings.volumeTop <= landscape.timeShareView.getHeight());
        assertFalse(main.findViewById(R.id.ab0).isShown());

        main.findViewById(R.id.kLine).performClick();
        assertEquals(3, ChartSettings.chartType);
        Charts.waitFor(main, () -> ChartDataCache.getInstance().isComplete("AG15", ChartKpi.selectedSeries)
                && ChartKpi.xCoords != null);
        chart = landscape.kLineView;
        // the view shows whole the chart it draws, with its sub-chart
        Rect whole = new Rect();
        assertTrue(chart.getGlobalVisibleRect(whole));
        assertEquals((int) ChartSettings.chartHeight, whole.height());
        // and each row under it is on screen: values, times, periods, 周期 and the 指标 drawer
        View strip = (View) landscape.drawer.getParent().getParent();
        for (View row : new View[] {landscape.ma4Data, landscape.stopTimeView, landscape.diffData,
                strip.findViewById(R.id.rgcenter), strip.findViewById(R.id.period), landscape.drawer.getHandle()}) {
            assertWhole(row);
        }
        long newest = TIME.parse(((Candle) candles().get(candles().size() - 1)).getTime()).getTime();

        // pinch: two fingers moving apart show fewer bars; the guide moves on to the scroll hint
        int shown = ChartDataCache.getInstance().getCount("AG15", ChartKpi.selectedSeries);
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        touch(MotionEvent.ACTION_MOVE, 50, 250);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 250);
        touch(MotionEvent.ACTION_UP, 50);
        assertTrue(ChartDataCache.getInstance().getCount("AG15", ChartKpi.selectedSeries) < shown);
        assertEquals(2, ChartSettings.scrollIndex);

        // drags to the right page in older bars down to the series' first one, and no further
        down = SystemClock.uptimeMillis() - 1000;
        long oldest = dragToEnd(main, 20);
        assertEquals(newest - 399 * 60000L, oldest);
        assertEquals(3, ChartSettings.scrollIndex);
        // drags to the left come back to the newest bar
        dragToEnd(main, -20);
        assertEquals(newest, TIME.parse(((Candle) candles().get(candles().size() - 1)).getTime()).getTime());

        // lifting the first finger of a pinch leaves the other to scroll from where it is: a 2 px move keeps the bars
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400);
        touch(MotionEvent.ACTION_MOVE, 100, 400);
        long before = first();
        touch(MotionEvent.ACTION_POINTER_UP, 100, 400);
        touch(MotionEvent.ACTION_MOVE, 402);
        Thread.sleep(700); // held: its release is no tap
        touch(MotionEvent.ACTION_UP, 402);
        assertEquals(before, first());

        // a tap shows the cross-hair and ends the guide
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 150);
        touch(MotionEvent.ACTION_UP, 150);
        assertTrue(ChartSettings.resetOnSwitch);
        assertNotEquals(-1, ChartSettings.lastIndex);
        assertEquals(-1, ChartSettings.scrollIndex);
        assertEquals(View.GONE, landscape.welcomeImage.getVisibility());

        // back to portrait: the portrait K-line page
        RuntimeEnvironment.setQualifiers("+port");
        Charts.controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(2, MetalListPage.getInstance().viewStack.size());
        assertEquals(1, ChartSettings.chartType);
        assertTrue(main.findViewById(R.id.ab0).isShown());
    }

    /** The view's whole height is on screen. */
    private static void assertWhole(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getHeight(), shown.height());
    }
}
