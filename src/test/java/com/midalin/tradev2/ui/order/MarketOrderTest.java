package com.midalin.tradev2.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 15, job 1: opening a position at market from the trade tab (OrderPanel, OrderSubmitListener2: build). */
@RunWith(RobolectricTestRunner.class)
public class MarketOrderTest {
    @Test
    public void opensAtMarketAfterItsConfirmation() throws Exception {
        Main main = OrderFlow.login();
        OrderFlow.tap(main, R.id.ab1);
        OrderFlow.tap(main, R.id.build);
        OrderFlow.type(main, R.id.mnumber, "1");
        OrderFlow.tap(main, R.id.mconfirm);
        OrderFlow.tap(main, R.id.msubmit);
        String confirm = OrderFlow.alert();
        assertTrue(confirm, confirm.contains("白银15千克[AG15]") && confirm.contains("建仓买入")
                && confirm.contains("4020"));
        OrderFlow.ok();
        assertEquals("下单成功", OrderFlow.nextAlert());
    }
}
