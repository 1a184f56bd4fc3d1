/*
 * Sets stops on the bought 白银15千克 holding from the holdings detail, then cancels one of them. The
 * holding is closed by selling, so both references come from the sell quote. A stop-loss of 4005
 * is refused, and 3900 with a take-profit of 4200 goes through confirmation. Cancelling the
 * stop-loss then leaves the take-profit in place.
 */
package com.midalin.tradev2.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setting a holding's stop-loss and take-profit (TradeOrderPanel: edrop) and cancelling one (rlosewin). */
@RunWith(RobolectricTestRunner.class)
public class StopOrderTest {
    /**
     * Used again after each change, because confirming returns to a reloaded holdings list whose
     * first row must be opened once more.
     */
    private static void openHolding(Main main) throws Exception {
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_Holder_Detail) != null);
        OrderFlow.item(main, R.id.listView_Holder_Detail, 0); // H2612150001: AG15, 2 lots bought
    }

    @Test
    public void setsStopsOnAHoldingAndCancelsTheStopLoss() throws Exception {
        Main main = OrderFlow.login();
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 3); // 持仓明细
        openHolding(main);
        OrderFlow.tap(main, R.id.btn_first_right); // 止损止盈
        OrderFlow.tap(main, R.id.stoplose);
        OrderFlow.tap(main, R.id.stopwin);
        // closing a bought holding sells: the references are the sell quote 4012 less and plus 10 ticks
        assertEquals("4002", ((android.widget.TextView) main.findViewById(R.id.pricelosetv)).getText().toString());
        assertEquals("4022", ((android.widget.TextView) main.findViewById(R.id.pricewintv)).getText().toString());
        OrderFlow.type(main, R.id.priceloseet, "4005");
        OrderFlow.type(main, R.id.pricewinet, "4200");
        OrderFlow.tap(main, R.id.msubmit_p);
        // 4005 lies above the 4002 stop-loss reference, so it is refused before any confirmation.
        assertEquals("止损价格不符合规定 请重新输入", OrderFlow.alert());
        OrderFlow.ok();
        OrderFlow.type(main, R.id.priceloseet, "3900");
        OrderFlow.tap(main, R.id.mconfirm);
        OrderFlow.tap(main, R.id.msubmit_p);
        String confirm = OrderFlow.alert();
        assertTrue(confirm, confirm.contains("止损价:3900") && confirm.contains("止盈价:4200"));
        OrderFlow.ok();
        assertEquals("下单成功", OrderFlow.alert());
        OrderFlow.ok(); // back to the holdings, reloaded

        openHolding(main);
        // Rows 8 and 9 of the detail hold the stop-loss and take-profit.
        assertEquals("止损价: 3900.00", OrderFlow.row(main, R.id.listView_detial, 8));
        assertEquals("止盈价: 4200.00", OrderFlow.row(main, R.id.listView_detial, 9));
        OrderFlow.tap(main, R.id.btn_second_left); // 撤销止损
        assertEquals("确定撤销止损单吗？", OrderFlow.alert());
        OrderFlow.ok();
        assertEquals("撤销止损成功", OrderFlow.alert());
        OrderFlow.ok();
        openHolding(main);
        // A cancelled stop shows as --, and the take-profit is untouched.
        assertEquals("止损价: --", OrderFlow.row(main, R.id.listView_detial, 8));
        assertEquals("止盈价: 4200.00", OrderFlow.row(main, R.id.listView_detial, 9));
    }
}
