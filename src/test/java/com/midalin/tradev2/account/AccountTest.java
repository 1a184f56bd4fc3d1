/*
 * Logs in, opens the account information from the account tab, and checks its five rows as figures
 * derived from balance, margins and floating profit. A market order, then a changed quote pushed
 * by TradeEvents, must each update the rows. Every expected value is traced from the numbers in
 * the comments.
 */
package com.midalin.tradev2.account;

import static org.junit.Assert.assertEquals;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.TradePushHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.trade.TradeEvents;

/** The account tab's account information (servers from 1.2 on: AccountInfo's list, AccountListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static String row(Main main, int position) {
        // Runs of whitespace collapse to one space, so the label and value compare as one string
        // whatever the row's spacing.
        return OrderFlow.row(main, R.id.list, position).replaceAll("\\s+", " ");
    }

    @Test
    public void showsTheFiguresOfTheFundsAndPositions() throws Exception {
        Main main = OrderFlow.login();
        // The figures are read only once the market state is 5; PushTest shows that no profit
        // floats at state 3.
        OrderFlow.waitFor(() -> TradePushHandler.getInstance().marketState == 5);
        OrderFlow.tap(main, R.id.ab3);
        OrderFlow.item(main, R.id.listView, 0); // 账户信息
        OrderFlow.waitFor(() -> main.findViewById(R.id.list) != null);
        // balance 100000, margins 12000 + 24000, the holdings float 360 + 3900
        assertEquals(5, OrderFlow.rows(main, R.id.list));
        // 100000 + 360 + 3900 = 104260. Available funds: 104260 - 36000 = 68260. Risk rate: 104260
        // / 36000 = 289.61%.
        assertEquals("总权益: 104260.00", row(main, 0));
        assertEquals("可用资金: 68260.00", row(main, 1));
        assertEquals("占用保证金: 36000.00", row(main, 2));
        assertEquals("冻结资金: 0.00", row(main, 3));
        assertEquals("风险率: 289.61%", row(main, 4));

        // a bought lot of AG15 at 4020 (margin 6030, fee 48.24) floats at 4012: -120
        OrderFlow.tap(main, R.id.ab1);
        OrderFlow.tap(main, R.id.build);
        OrderFlow.type(main, R.id.mnumber, "1");
        OrderFlow.tap(main, R.id.msubmit);
        assertEquals("下单成功", OrderFlow.alert());
        OrderFlow.ok();
        OrderFlow.tap(main, R.id.ab3);
        OrderFlow.tap(main, R.id.righttb);
        // 104260 - 48.24 fee - 120 float = 104091.76. Margin: 36000 + 6030 = 42030. Available:
        // 104091.76 - 42030 = 62061.76. Risk rate: 104091.76 / 42030 = 247.66%.
        OrderFlow.waitFor(() -> row(main, 0).equals("总权益: 104091.76"));
        assertEquals("可用资金: 62061.76", row(main, 1));
        assertEquals("占用保证金: 42030.00", row(main, 2));
        assertEquals("风险率: 247.66%", row(main, 4));

        // the quotes polled next carry AG15's sell price up to 4112: its three lots float 3360 + 1380
        TradeEvents.setQuote("AG15", "4120", "4112");
        // The AG15 float goes from 360 - 120 = 240 to 3360 + 1380 = 4740, a rise of 4500. So
        // equity is 108591.76, and available is 108591.76 - 42030 = 66561.76.
        OrderFlow.waitFor(() -> row(main, 0).equals("总权益: 108591.76"));
        assertEquals("可用资金: 66561.76", row(main, 1));
    }
}
