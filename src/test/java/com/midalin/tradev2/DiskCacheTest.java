/*
 * Checks that AG15's K-line series survive on disk and can be read back from there. The test
 * mounts external storage with free space and opens the K-line page. It waits until each of the
 * LINE, MACD and KDJ folders under fileCache holds one non-empty AG15 file. Then it moves to the
 * next commodity and back while line-a.example answers nothing. The rebuilt series must match the
 * first one in length, last time, close and MA4, and pass the cache's own validation.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.control.chart.ChartPanel;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.model.Candle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import stubs.line.QuoteLineServer;

/** The K-line series go to fileCache/ and come back from there when the commodity's group is rebuilt. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Test
    public void seriesAreWrittenAndReadBackWhenTheCommodityReturns() throws Exception {
        // a device with its external storage mounted and free space on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the external storage path: 100000 in all, 50000 free and
        // 50000 available, so a free-space check on that path finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Main main = Charts.start();
        ChartPanel panel = ChartPanel.getInstance();
        // Moving the pager to item 1 starts the load of AG15's series for the selected period;
        // isComplete then turns true once every bar is in.
        panel.viewPager.setCurrentItem(1);
        Charts.waitFor(main, () -> ChartDataCache.getInstance().isComplete("AG15", ChartKpi.selectedSeries));
        File root = new File(Environment.getExternalStorageDirectory(), "fileCache");
        for (String kind : new String[] {"LINE", "MACD", "KDJ"}) {
            File dir = new File(root, kind);
            // Each check calls listFiles() again, because the folder may not exist yet (null) or
            // may still be empty. A folder passes only with exactly one file, named with AG15 at
            // its end and with bytes written.
            Charts.waitFor(main, () -> dir.listFiles() != null && dir.listFiles().length == 1
                    && dir.listFiles()[0].getName().endsWith("AG15") && dir.listFiles()[0].length() > 0);
        }
        // Kept from the first load so it can be compared with the series rebuilt from disk.
        List before = ChartDataCache.getInstance().getPriceList("AG15", ChartKpi.selectedSeries);
        Candle last = (Candle) before.get(before.size() - 1);

        // leaving the commodity drops its bars from memory; with the line down they can only come from the disk
        Thread.sleep(150);
        main.findViewById(R.id.nextGoods).performClick();
        // nextGoods steps from AG15 to PT1000; preGoods below steps back to AG15.
        assertEquals("PT1000", ChartSettings.currentSymbol);
        QuoteLineServer.setDown("line-a.example", true);
        Thread.sleep(150);
        main.findViewById(R.id.preGoods).performClick();
        Charts.waitFor(main, () -> ChartDataCache.getInstance().isComplete("AG15", ChartKpi.selectedSeries));
        List after = ChartDataCache.getInstance().getPriceList("AG15", ChartKpi.selectedSeries);
        // Time and close must match exactly (delta 0), while MA4 is a derived average and gets a
        // 1e-9 tolerance for floating-point rounding.
        assertEquals(before.size(), after.size());
        Candle back = (Candle) after.get(after.size() - 1);
        assertEquals(last.getTime(), back.getTime());
        assertEquals(last.getClose(), back.getClose(), 0);
        assertEquals(last.getMa4(), back.getMa4(), 1e-9);
        assertTrue(ChartDataCache.getInstance().validateData("AG15", ChartKpi.selectedSeries));
    }
}
