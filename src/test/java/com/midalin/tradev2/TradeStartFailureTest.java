/*
 * Launches the app with no stub servers running and taps the trade tab, expecting the trade
 * module's start to fail with an alert. It then starts the servers and presses the alert's
 * positive button. That must start the login screen, Enter, which shows its default environment.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;

import com.evrovan.preciousmetal.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

/** The trade entry while the trade servers are down: the start fails, and 重试 starts again once they are up. */
@RunWith(RobolectricTestRunner.class)
public class TradeStartFailureTest {
    @Test
    public void failedStartOffersRetry() throws Exception {
        Activity main = AppLauncher.launch().get();
        main.findViewById(com.evrovan.preciousmetal.R.id.main_tab_trade).performClick();
        // A null argument lets any dialog with a message count, since none was shown before.
        assertEquals("交易模块初始化失败，请重试！", TradeFlow.alertAfter(null));

        // The servers start only after the failure alert, so the first start fails and the retry
        // can succeed.
        StubServers.startAll();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // next waits for the activity the launcher started and asserts it is Enter before building
        // and resuming it.
        Enter enter = TradeFlow.next(main, Enter.class).get();
        assertEquals("实盘交易", ((android.widget.TextView) enter.findViewById(R.id.environment_text)).getText());
    }
}
