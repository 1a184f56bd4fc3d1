/*
 * Checks that two server pushes end the trade session: a delisted commodity, and a server-ended
 * session. In each case Main must finish, and the login screen must show a reason.
 */
package com.midalin.tradev2.control;

import static org.junit.Assert.assertEquals;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.trade.TradeEvents;

/** The pushes that end the trade session: a changed commodity list and an ended session. */
@RunWith(RobolectricTestRunner.class)
public class PushLogoutTest {
    private static String loginScreenAlertAfterMainFinished(Main main) throws Exception {
        // Main must finish first. The login screen held in OrderFlow.enter is then paused and
        // resumed, and the test expects the alert after that resume.
        OrderFlow.waitFor(main::isFinishing);
        OrderFlow.enter.pause().resume();
        return OrderFlow.alert();
    }

    @Test
    public void logsOutOnceTheCommodityListChanged() throws Exception {
        Main main = OrderFlow.login();
        TradeEvents.delistCommodity("PD1000");
        // Removing one commodity from the list is enough to end the session.
        assertEquals("交易商品品种发生变化,请重新登陆", loginScreenAlertAfterMainFinished(main));
    }

    @Test
    public void logsOutWhenTheServerEndsTheSession() throws Exception {
        Main main = OrderFlow.login();
        TradeEvents.endSessions(OrderFlow.ACCOUNT);
        assertEquals("您的身份已过期，请重新登录", loginScreenAlertAfterMainFinished(main));
    }
}
