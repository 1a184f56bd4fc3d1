/*
 * Fills in the priced build form (ebuild) for 白银15千克 and checks the numbers it derives from the
 * quotes, buy 4020 and sell 4012, with a tick of 1. These numbers are the allowed price band, the
 * occupied margin and the stop references. stoplose and stopwin toggle the stop-loss and
 * take-profit rows; both need a price first, and both turn off when the price is cleared. Local
 * refusals are checked before the confirmed order is finally sent.
 */
package com.midalin.tradev2.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A priced order with stop-loss and take-profit (OrderSubmitListener3: ebuild), its margin and toggles. */
@RunWith(RobolectricTestRunner.class)
public class PricedOrderTest {
    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void placesAPricedOrderWithStops() throws Exception {
        Main main = OrderFlow.login();
        OrderFlow.tap(main, R.id.ab1);
        OrderFlow.tap(main, R.id.build);
        OrderFlow.tap(main, R.id.buildright);
        // buildright switches from the market form (mbuild) to the priced form.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ebuild).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mbuild).getVisibility());
        // the price band: the sell quote 4012 less 10 ticks, the buy quote 4020 plus 10
        assertEquals("4002", text(main, R.id.firstleft));
        assertEquals("4030", text(main, R.id.firstright));

        OrderFlow.tap(main, R.id.stopwin);
        assertEquals("请您输入价格", OrderFlow.alert());
        OrderFlow.ok();
        OrderFlow.type(main, R.id.price, "3990");
        OrderFlow.type(main, R.id.enumber, "2");
        // 3990 x 2 lots x 15 kg x 0.1
        assertTrue(text(main, R.id.txtview_occupy_margin1), text(main, R.id.txtview_occupy_margin1).endsWith("11970.00"));
        // a price begun with its point alone counts as none yet
        OrderFlow.type(main, R.id.price, ".");
        assertTrue(text(main, R.id.txtview_occupy_margin1), text(main, R.id.txtview_occupy_margin1).endsWith("：0.00"));
        OrderFlow.type(main, R.id.price, "3990");
        OrderFlow.tap(main, R.id.stopwin);
        OrderFlow.tap(main, R.id.stoplose);
        assertEquals(View.VISIBLE, main.findViewById(R.id.pricewin).getVisibility());
        // the references: price + 10 ticks - (buy - sell), price - 10 ticks - (buy - sell)
        assertEquals("3992", text(main, R.id.pricewintv));
        // For a price of 3990: 3990 + 10 − (4020 − 4012) = 3992, and 3990 − 10 − 8 = 3972.
        assertEquals("3972", text(main, R.id.pricelosetv));
        // a cleared price closes both rows, and neither stop stays on
        OrderFlow.type(main, R.id.price, "");
        OrderFlow.tap(main, R.id.stopwin);
        assertEquals("请您输入价格", OrderFlow.alert());
        OrderFlow.ok();
        assertFalse(OrderPanel.getInstance().winEnabled || OrderPanel.getInstance().loseEnabled);
        OrderFlow.type(main, R.id.price, "3990");
        OrderFlow.tap(main, R.id.stopwin);
        OrderFlow.tap(main, R.id.stoplose);

        OrderFlow.type(main, R.id.priceloseet, "3980");
        OrderFlow.type(main, R.id.pricewinet, "4100");
        OrderFlow.tap(main, R.id.esubmit);
        // 3980 lies above the 3972 stop-loss reference and is refused. 3950, below it, passes
        // later.
        assertEquals("止损设置不符合条件", OrderFlow.alert());
        OrderFlow.ok();
        OrderFlow.type(main, R.id.price, "4010");
        OrderFlow.tap(main, R.id.esubmit);
        // 4010 lies inside the 4002 to 4030 band and is refused, while 3990, below the band, is
        // accepted.
        assertEquals("价格不符合条件", OrderFlow.alert());
        OrderFlow.ok();

        OrderFlow.type(main, R.id.price, "3990");
        OrderFlow.type(main, R.id.priceloseet, "3950");
        // econfirm turns on the confirmation. The take-profit of 4100 typed earlier is still set
        // and shows in it.
        OrderFlow.tap(main, R.id.econfirm);
        OrderFlow.tap(main, R.id.esubmit);
        String confirm = OrderFlow.alert();
        assertTrue(confirm, confirm.contains("止损价格：3950") && confirm.contains("止盈价格：4100"));
        OrderFlow.ok();
        assertEquals("下单成功", OrderFlow.alert());
    }
}
