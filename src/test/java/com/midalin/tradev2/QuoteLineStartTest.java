package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.midalin.tradev2.cache.ChartSymbolRegistry;
import com.midalin.tradev2.cache.LoadingManager;
import com.midalin.tradev2.cache.QuoteCache;
import com.midalin.tradev2.engine.MetalListPage;
import com.midalin.tradev2.http.HttpSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quote line's start chain after the trade login, from the speed test to finishInit. */
@RunWith(RobolectricTestRunner.class)
public class QuoteLineStartTest {
    @Test
    public void startChainLogsInToTheFirstLineAndOpensTheChart() throws Exception {
        Main main = Charts.start();
        // the speed test picks whichever line answered first
        assertTrue(HttpSender.url, HttpSender.url.matches("http://line-[ab]\\.example:8081/quotation_query/query\\.do"));
        assertEquals("0.00", QuoteCache.getInstance().getLastPrice("PT1000"));
        assertEquals(4, ChartSymbolRegistry.getInstance().getSymbolList().size());
        assertEquals("初始化完成。。", LoadingManager.loadingText.getText().toString());
        assertFalse(LoadingManager.getInstance().dialog.isShowing());
        // finishInit opens the first commodity's chart over the quote list
        assertEquals(2, MetalListPage.getInstance().viewStack.size());
        assertEquals("白银15千克", ((TextView) main.findViewById(R.id.titleText)).getText());
        assertTrue(SessionInfo.getKeyBytes().length == 16);
    }
}
