/*
 * Opens positions at market through the trade tab's build form: first once through its
 * confirmation, then through each refusal the form and the server give. Local checks on an empty
 * or fractional quantity, or a slippage outside 1.0 to 100.0, answer before any request. Server
 * refusals come back as a code and a reason on two lines. A submit within a second of the last one
 * is dropped, so the test sleeps between server requests and ends by showing that a double tap
 * yields one reply.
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Opening a position at market from the trade tab (OrderPanel, OrderSubmitListener2: build). */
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
        // 4020 is the buy quote of AG15, the price a market buy opens at.
        assertTrue(confirm, confirm.contains("白银15千克[AG15]") && confirm.contains("建仓买入")
                && confirm.contains("4020"));
        OrderFlow.ok();
        assertEquals("下单成功", OrderFlow.alert());
    }

    @Test
    public void refusesBadQuantityAndSlippageAndWhatTheServerRefuses() throws Exception {
        Main main = OrderFlow.login();
        OrderFlow.tap(main, R.id.ab1);
        OrderFlow.tap(main, R.id.build);
        OrderFlow.tap(main, R.id.msubmit);
        assertEquals("手数不能为空", OrderFlow.alert());
        OrderFlow.ok();
        OrderFlow.type(main, R.id.mnumber, "1.5");
        OrderFlow.tap(main, R.id.msubmit);
        assertEquals("手数必须为整数", OrderFlow.alert());
        OrderFlow.ok();
        OrderFlow.type(main, R.id.mnumber, "1");
        // pointcut shows the slippage field, and 200 lies outside the range the form accepts.
        OrderFlow.tap(main, R.id.pointcut);
        OrderFlow.type(main, R.id.cuts, "200");
        OrderFlow.tap(main, R.id.msubmit);
        assertEquals("成交价和报价的最大点差请输入范围(1.0~100.0)内的数", OrderFlow.alert());
        OrderFlow.ok();
        // Tapping pointcut again takes the slippage limit back off, so the submits below reach the
        // server, as their replies show.
        OrderFlow.tap(main, R.id.pointcut);

        // the server: more lots than a single order may hold, then more than the funds carry
        OrderFlow.type(main, R.id.mnumber, "51");
        OrderFlow.tap(main, R.id.msubmit);
        assertEquals("-5\n委托数量超出范围1~50", OrderFlow.alert());
        OrderFlow.ok();
        // Waits past the one-second window so that the next submit is sent rather than dropped.
        Thread.sleep(1100);
        OrderFlow.type(main, R.id.mnumber, "50");
        OrderFlow.tap(main, R.id.msubmit);
        assertEquals("-5\n可用资金不足", OrderFlow.alert());
        OrderFlow.ok();

        // a second submit within a second of the last is dropped: one request, one reply
        OrderFlow.type(main, R.id.mnumber, "1");
        OrderFlow.tap(main, R.id.msubmit);
        OrderFlow.tap(main, R.id.msubmit);
        assertEquals("下单成功", OrderFlow.alert());
        OrderFlow.ok();
        // Gives any second request time to reply. After the main looper is drained no dialog is
        // showing, so only the one reply came.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
