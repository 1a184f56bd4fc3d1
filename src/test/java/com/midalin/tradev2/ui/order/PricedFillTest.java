/*
 * Places a priced buy of one 白银15千克 lot at 3990 with a stop-loss at 3950, then moves the quotes
 * with TradeEvents.setQuote (buy quote first, sell quote second) and watches the holdings detail.
 * After each quote change, righttb is tapped to reload the list, and the test waits for the row
 * count to change. There are 2 holdings while the order is pending, 3 once it fills, and 2 again
 * once the stop-loss closes the new holding.
 */
package com.midalin.tradev2.ui.order;

import static org.junit.Assert.assertEquals;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.trade.TradeEvents;

/** A priced order waits until the quote reaches its price; a stop-loss closes its holding. */
@RunWith(RobolectricTestRunner.class)
public class PricedFillTest {
    @Test
    public void fillsWhenTheQuoteReachesThePriceAndStopsOutAtTheStopLoss() throws Exception {
        Main main = OrderFlow.login();
        OrderFlow.tap(main, R.id.ab1);
        OrderFlow.tap(main, R.id.build);
        OrderFlow.tap(main, R.id.buildright);
        OrderFlow.type(main, R.id.price, "3990");
        OrderFlow.type(main, R.id.enumber, "1");
        OrderFlow.tap(main, R.id.stoplose);
        OrderFlow.type(main, R.id.priceloseet, "3950");
        // econfirm is not tapped, so the order goes straight out and the reply is the first alert.
        OrderFlow.tap(main, R.id.esubmit);
        assertEquals("下单成功", OrderFlow.alert());
        OrderFlow.ok();

        // pending while the buy quote (4020) is above 3990
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 3); // 持仓明细
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_Holder_Detail) != null);
        assertEquals(2, OrderFlow.rows(main, R.id.listView_Holder_Detail));

        // The buy quote 3988 is at or below the 3990 limit, so the order fills.
        TradeEvents.setQuote("AG15", "3988", "3980");
        OrderFlow.tap(main, R.id.righttb);
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_Holder_Detail) == 3);
        String filled = OrderFlow.row(main, R.id.listView_Holder_Detail, 2);
        // The new holding comes third, after the two from login, and holds at its 3990.00 limit,
        // not at the 3988 quote.
        assertEquals(filled, true, filled.contains("白银15千克 买入1 持仓价  3990.00"));
        OrderFlow.item(main, R.id.listView_Holder_Detail, 2);
        assertEquals("止损价: 3950.00", OrderFlow.row(main, R.id.listView_detial, 8));
        OrderFlow.tap(main, R.id.back);

        // the sell quote falls to the stop-loss: the holding is closed there
        TradeEvents.setQuote("AG15", "3948", "3940");
        OrderFlow.tap(main, R.id.righttb);
        // The sell quote 3940 is below the 3950 stop-loss. The two original holdings remain, in
        // their order.
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_Holder_Detail) == 2);
        assertEquals(true, OrderFlow.row(main, R.id.listView_Holder_Detail, 0).startsWith("H2612150001"));
        assertEquals(true, OrderFlow.row(main, R.id.listView_Holder_Detail, 1).startsWith("H2612150002"));
    }
}
