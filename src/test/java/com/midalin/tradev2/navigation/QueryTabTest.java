/*
 * Logs in, opens the query tab and checks the holdings detail list, one holding's detail, the
 * per-commodity summary and one summary entry. All of them show the same two holdings: two lots of
 * 白银15千克 bought at 4000.00 and one lot of 铂金1000克 sold at 240.00. Every step works on the Main
 * activity returned by login and waits for each list view before reading it, because the views
 * appear after the taps. The steps must run in this order: detail first, then two backs to reach
 * the menu, then the summary.
 */
package com.midalin.tradev2.navigation;

import static org.junit.Assert.assertEquals;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.TradePushHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The query tab's holdings by position (holdpos) and by commodity (holdquery), with their details. */
@RunWith(RobolectricTestRunner.class)
public class QueryTabTest {
    @Test
    public void showsTheHoldingsByPositionAndByCommodity() throws Exception {
        Main main = OrderFlow.login();
        OrderFlow.waitFor(() -> TradePushHandler.getInstance().marketState == 5);
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 3); // 持仓明细
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_Holder_Detail) != null);
        // each holding floats at the quote that closes it: 2 x 15 x (4012 - 4000), 1000 x (240 - 236.10)
        assertEquals(2, OrderFlow.rows(main, R.id.listView_Holder_Detail));
        assertEquals("H2612150001 白银15千克 买入2 持仓价  4000.00 建仓价  4000.00 360.00",
                OrderFlow.row(main, R.id.listView_Holder_Detail, 0));
        assertEquals("H2612150002 铂金1000克 卖出1 持仓价  240.00 建仓价  240.00 3900.00",
                OrderFlow.row(main, R.id.listView_Holder_Detail, 1));
        OrderFlow.item(main, R.id.listView_Holder_Detail, 1);
        // The holding was sold, so it closes by buying at 236.10, which gives 1000 × (240 −
        // 236.10) = 3900.00 for row 10.
        assertEquals("平仓价: 236.10", OrderFlow.row(main, R.id.listView_detial, 7));
        assertEquals("当日浮动盈亏: 3900.00", OrderFlow.row(main, R.id.listView_detial, 10));
        // 240 × 1 lot × 1000 × the 0.1 margin coefficient = 24000.00.
        assertEquals("占用保证金: 24000.00", OrderFlow.row(main, R.id.listView_detial, 12));
        // One back leaves the holding's detail and the other leaves the holdings list, so the
        // tab's menu is showing again for item 4.
        OrderFlow.tap(main, R.id.back);
        OrderFlow.tap(main, R.id.back);
        OrderFlow.item(main, R.id.listView, 4); // 持仓汇总
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_Holder) != null);
        assertEquals(2, OrderFlow.rows(main, R.id.listView_Holder));
        assertEquals("白银15千克 买入2 建仓均价 4000.00 持仓均价 4000.00 浮动盈亏 360.00",
                OrderFlow.row(main, R.id.listView_Holder, 0));
        OrderFlow.item(main, R.id.listView_Holder, 1);
        assertEquals("商品名称: 铂金1000克", OrderFlow.row(main, R.id.listView_Holder_Detail, 0));
        assertEquals("浮动盈亏: 3900.00", OrderFlow.row(main, R.id.listView_Holder_Detail, 6));
        assertEquals("占用保证金: 24000.00", OrderFlow.row(main, R.id.listView_Holder_Detail, 7));
    }
}
