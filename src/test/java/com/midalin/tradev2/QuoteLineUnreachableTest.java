/*
 * Tests the start chain when no quote line answers. Both stub lines go down before login, so the
 * init-error dialog appears. Line b then comes back, the dialog's retry button starts the chain
 * again, and HttpSender.url must name line b.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.midalin.tradev2.cache.LoadingManager;
import com.midalin.tradev2.http.HttpSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;
import stubs.line.QuoteLineServer;

/** The start chain's error path: no quote line answers, the init-error dialog's 重试 starts again on the line that is back. */
@RunWith(RobolectricTestRunner.class)
public class QuoteLineUnreachableTest {
    @Test
    public void allLinesDownShowsInitErrorAndRetryUsesTheLineThatAnswers() throws Exception {
        StubServers.startAll();
        QuoteLineServer.setDown("line-a.example", true);
        QuoteLineServer.setDown("line-b.example", true);
        Main main = TradeFlow.login(TradeFlow.openEnter().get(), "800100000000001", "123456").get();
        // Waits for the init-error dialog with this exact message and returns it.
        AlertDialog error = Charts.alert(main, "初始化失败:所有服务器都不可用。请重试！");

        // Line b returns before the retry while line a stays down, so the retry can reach only
        // line b.
        QuoteLineServer.setDown("line-b.example", false);
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The retry ends when initialization completes.
        Charts.waitFor(main, () -> LoadingManager.getInstance().isInitialized());
        assertEquals("http://line-b.example:8081/quotation_query/query.do", HttpSender.url);
    }
}
