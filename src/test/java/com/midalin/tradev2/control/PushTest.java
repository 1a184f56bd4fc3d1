/*
 * Checks the push poll after login. It must keep a server clock close to local time and track the
 * market state; the state decides whether AccountInfo's profit summary floats. It must also show a
 * custom toast for an own order's fill when the settings switch is on, and a plain toast for a
 * newly published notice.
 */
package com.midalin.tradev2.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;
import com.midalin.tradev2.ui.order.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.trade.TradeEvents;

/** The server push poll (TradePushHandler 99/100): clock, market state, fills, notices. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static String newsToast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns an empty string when there is no toast, or the toast has no custom view. The
        // wait predicates can then call contains without a null check.
        return t == null || t.getView() == null ? "" : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void keepsTheServerClockAndTheMarketState() throws Exception {
        OrderFlow.login();
        TradePushHandler push = TradePushHandler.getInstance();
        OrderFlow.waitFor(() -> push.marketState == 5);
        // The pushed server time must be within 10 s of the local clock.
        assertTrue(Math.abs(TradePushHandler.serverTime - System.currentTimeMillis()) < 10000);
        // trading: the holdings float (AG15 2 x 15 x (4012 - 4000) + PT1000 1000 x (240 - 236.10))
        assertEquals(4260.0, AccountInfo.getInstance().calcProfitSummary()[0], 0.001);
        TradeEvents.setMarketState(3); // closed: nothing floats
        OrderFlow.waitFor(() -> push.marketState == 3);
        // At market state 3 the float summary drops to zero although the quotes are unchanged.
        assertEquals(0.0, AccountInfo.getInstance().calcProfitSummary()[0], 0.001);
        // The state is set back to 5 and awaited before the test ends.
        TradeEvents.setMarketState(5);
        OrderFlow.waitFor(() -> push.marketState == 5);
    }

    @Test
    public void showsAFillAndANewNotice() throws Exception {
        Main main = OrderFlow.login();
        // the settings' "show fills" switch
        TradePushHandler.getInstance().settingsPrefs.edit().putBoolean("isJump", true).commit();
        OrderFlow.waitFor(() -> TradePushHandler.getInstance().marketState == 5);
        OrderFlow.tap(main, R.id.ab1);
        OrderFlow.tap(main, R.id.build);
        OrderFlow.type(main, R.id.mnumber, "1");
        OrderFlow.tap(main, R.id.msubmit);
        assertEquals("下单成功", OrderFlow.alert());
        // Waits until a fill toast appears, then checks the whole message ends with the commodity,
        // side and lot count.
        OrderFlow.waitFor(() -> newsToast().contains("号委托成交"));
        assertTrue(newsToast(), newsToast().endsWith("号委托成交\n白银15千克 建仓买入1手"));

        TradeEvents.publishNotice();
        // A notice yields a plain text toast, unlike the fill's custom view.
        OrderFlow.waitFor(() -> "您有新的公告  请注意查收".equals(ShadowToast.getTextOfLatestToast()));
    }
}
