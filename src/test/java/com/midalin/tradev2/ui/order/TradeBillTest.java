/*
 * Pages through the second environment's 21 pending priced orders in the 交易单据 list, then cancels
 * the newest order and reloads. In this list rows start at index 0 with the newest record. The
 * list grows to 21 with 更多 and shrinks to 20 once the cancel succeeds. A reload with righttb then
 * shows 2612140020 first, so the cancelled order is gone.
 */
package com.midalin.tradev2.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pending priced orders (TradeBillView: trust), more of them, and cancelling one (cancleetrust). */
@RunWith(RobolectricTestRunner.class)
public class TradeBillTest {
    @Test
    public void pagesThroughPendingOrdersAndCancelsOne() throws Exception {
        Main main = OrderFlow.loginToSecondEnvironment();
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 2); // 交易单据
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_E) != null);
        // the account holds 21 pending orders: a page of 20, then the one more
        assertEquals(20, OrderFlow.rows(main, R.id.listView_E));
        String newest = OrderFlow.row(main, R.id.listView_E, 0);
        assertTrue(newest, newest.startsWith("2612140021 白银15千克") && newest.contains("买入"));
        assertTrue(OrderFlow.more(main, R.id.listView_E));
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_E) == 21);
        // more answers false once all 21 orders are loaded, since no further page is left.
        assertFalse(OrderFlow.more(main, R.id.listView_E));

        OrderFlow.item(main, R.id.listView_E, 0);
        assertEquals("委托单号: 2612140021", OrderFlow.row(main, R.id.listView, 0));
        // The cancel asks first, and its result arrives as a toast rather than an alert.
        OrderFlow.tap(main, R.id.btn_cancle_e);
        assertEquals("确定要撤销该委托吗？", OrderFlow.alert());
        OrderFlow.ok();
        OrderFlow.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, OrderFlow.rows(main, R.id.listView_E));

        // reloaded, the cancelled order is no longer pending
        OrderFlow.tap(main, R.id.righttb);
        // After the reload the 20 remaining orders fill exactly one page.
        OrderFlow.waitFor(() -> OrderFlow.row(main, R.id.listView_E, 0).startsWith("2612140020"));
        assertEquals(20, OrderFlow.rows(main, R.id.listView_E));
    }
}
