package com.midalin.tradev2.ui.order;

import static org.junit.Assert.assertEquals;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.TradePushHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.trade.TradeEvents;

/** The trade server's refusals of an order whose price moved too far and of a cancel that came too late. */
@RunWith(RobolectricTestRunner.class)
public class ServerRefusalTest {
    @Test
    public void refusesAPriceMovedBeyondTheSlippage() throws Exception {
        Main main = OrderFlow.login();
        // closed, the app stops polling quotes; the buy quote then moves from 4020 to 4030
        TradeEvents.setMarketState(3);
        OrderFlow.waitFor(() -> TradePushHandler.getInstance().marketState == 3);
        TradeEvents.setQuote("AG15", "4030", "4022");
        OrderFlow.tap(main, R.id.ab1);
        OrderFlow.tap(main, R.id.build);
        OrderFlow.type(main, R.id.mnumber, "1");
        OrderFlow.tap(main, R.id.pointcut);
        OrderFlow.type(main, R.id.cuts, "5");
        OrderFlow.tap(main, R.id.msubmit);
        assertEquals("-4\n价格变动超过最大点差，请重新下单", OrderFlow.alert());
    }

    @Test
    public void refusesToCancelAnOrderThatFilled() throws Exception {
        Main main = OrderFlow.loginToSecondEnvironment();
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 2); // 交易单据
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_E) != null);
        OrderFlow.item(main, R.id.listView_E, 0);
        TradeEvents.setQuote("AG15", "500", "492"); // the pending orders fill
        OrderFlow.tap(main, R.id.btn_cancle_e);
        OrderFlow.alert();
        OrderFlow.ok();
        assertEquals("-1\n委托单不存在或已不能撤单", OrderFlow.alert());
    }
}
