/*
 * Drives three ways of closing a position for the same logged-in account, and each one ends in the
 * 下单成功 reply. The first closes the one sold 铂金1000克 lot from the trade tab while opening the
 * reverse position, then checks on a second pass that nothing sold remains to close. The other two
 * close one lot of the bought 白银15千克 holding, from the holdings detail and from the summary. Each
 * flow taps mconfirm before submitting, and the confirmation alert follows the submit.
 */
package com.midalin.tradev2.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Closing at market by commodity with the reverse open (EntrustPage), one holding (TotalDropPage)
 * and from the holdings summary (TotalDropView), each with its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseOrderTest {
    /**
     * The close form puts the range of lots that may be closed into the quantity field's hint, for
     * example "可填范围:1 ~ 1" when one lot is held.
     */
    private static String hint(Main main) {
        return ((EditText) main.findViewById(R.id.mnumber)).getHint().toString();
    }

    @Test
    public void closesByCommodityAndOpensTheReverse() throws Exception {
        Main main = OrderFlow.login();
        OrderFlow.tap(main, R.id.ab1);
        OrderFlow.tap(main, 10001); // 铂金1000克: one lot sold
        OrderFlow.tap(main, R.id.drop);
        // The close form appears only after the tap, so the test waits for its submit button
        // before it reads the hint.
        OrderFlow.waitFor(() -> main.findViewById(R.id.msubmit_p) != null);
        assertEquals("可填范围:1 ~ 1", hint(main));
        OrderFlow.type(main, R.id.mnumber, "1");
        // backbuild switches on the reverse open, whose quantity goes in bnumber. A value of 30 is
        // outside the allowed 1 to 20, so it is refused before any confirmation.
        OrderFlow.tap(main, R.id.backbuild);
        OrderFlow.type(main, R.id.bnumber, "30");
        OrderFlow.tap(main, R.id.mconfirm);
        OrderFlow.tap(main, R.id.msubmit_p);
        assertEquals("反手建仓请输入范围(1~20)内的数", OrderFlow.alert());
        OrderFlow.ok();
        OrderFlow.type(main, R.id.bnumber, "1");
        OrderFlow.tap(main, R.id.msubmit_p);
        String confirm = OrderFlow.alert();
        // Closing a sold lot buys, hence 平仓买入, and the confirmation also carries the reverse
        // quantity of 1.
        assertTrue(confirm, confirm.contains("平仓买入") && confirm.contains("反手建仓数量:1"));
        OrderFlow.ok();
        assertEquals("下单成功", OrderFlow.alert());
        OrderFlow.ok();

        // back on the commodity list: the sold lot is gone (a bought one took its place), nothing is left to buy back
        OrderFlow.tap(main, R.id.drop);
        OrderFlow.waitFor(() -> main.findViewById(R.id.msubmit_p) != null);
        // The range has dropped to 0 ~ 0, yet a quantity of 1 is still submitted, and the server
        // answers with code -6 and its reason on the next line.
        assertEquals("可填范围:0 ~ 0", hint(main));
        OrderFlow.type(main, R.id.mnumber, "1");
        OrderFlow.tap(main, R.id.msubmit_p);
        assertEquals("-6\n没有可平仓的持仓", OrderFlow.alert());
    }

    @Test
    public void closesOneHolding() throws Exception {
        Main main = OrderFlow.login();
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 3); // 持仓明细
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_Holder_Detail) != null);
        OrderFlow.item(main, R.id.listView_Holder_Detail, 0); // H2612150001: AG15 bought
        // btn_first_left opens the close form for the chosen holding. The holding was bought, so
        // closing it sells, as the confirmation shows.
        OrderFlow.tap(main, R.id.btn_first_left);
        OrderFlow.type(main, R.id.mnumber, "1");
        OrderFlow.tap(main, R.id.mconfirm);
        OrderFlow.tap(main, R.id.msubmit_p);
        String confirm = OrderFlow.alert();
        assertTrue(confirm, confirm.contains("白银15千克") && confirm.contains("卖出"));
        OrderFlow.ok();
        assertEquals("下单成功", OrderFlow.alert());
    }

    @Test
    public void closesFromTheHoldingsSummary() throws Exception {
        Main main = OrderFlow.login();
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 4); // 持仓汇总
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_Holder) != null);
        OrderFlow.item(main, R.id.listView_Holder, 0); // AG15 bought
        // btn_p opens the same close form from a summary entry.
        OrderFlow.tap(main, R.id.btn_p);
        OrderFlow.type(main, R.id.mnumber, "1");
        OrderFlow.tap(main, R.id.mconfirm);
        OrderFlow.tap(main, R.id.msubmit_p);
        String confirm = OrderFlow.alert();
        assertTrue(confirm, confirm.contains("白银15千克") && confirm.contains("卖出"));
        OrderFlow.ok();
        assertEquals("下单成功", OrderFlow.alert());
    }
}
