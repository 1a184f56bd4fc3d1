package com.midalin.tradev2.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.trade.TradeEvents;

/** The holdings by position page through the holdings, 20 at a time (holdpos, 173). */
@RunWith(RobolectricTestRunner.class)
public class HoldingsPagingTest {
    @Test
    public void pagesThroughTheHoldings() throws Exception {
        Main main = OrderFlow.loginToSecondEnvironment();
        // the quote falls to the 21 pending orders' price: each fills into a holding
        TradeEvents.setQuote("AG15", "500", "492");
        // the push reports the fills, and the app reloads the holdings for the account's figures
        OrderFlow.waitFor(() -> TradeRequestManager.getInstance().rowList != null
                && TradeRequestManager.getInstance().rowList.size() == 21);
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 3); // 持仓明细
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_Holder_Detail) != null);
        assertEquals(20, OrderFlow.rows(main, R.id.listView_Holder_Detail));
        assertTrue(OrderFlow.more(main, R.id.listView_Holder_Detail));
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_Holder_Detail) == 21);
        assertTrue(OrderFlow.row(main, R.id.listView_Holder_Detail, 20).contains("白银15千克 买入1 持仓价  500.00"));
    }
}
