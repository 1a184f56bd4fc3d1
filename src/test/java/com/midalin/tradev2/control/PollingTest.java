/*
 * Covers two effects of polling after login. First, a pushed commodity change must refresh the
 * open-order page: its lot-range hint follows AG15's new limit. Second, the network-state label
 * must follow the connectivity that the quote polling sees.
 */
package com.midalin.tradev2.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.trade.TradeEvents;

/** The commodity-list refresh on a push (184) and the quote polling with its network indicator. */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {
    @Test
    public void refreshesTheOpenOrderPageWhenACommodityChanges() throws Exception {
        Main main = OrderFlow.login();
        OrderFlow.tap(main, R.id.ab1);
        OrderFlow.tap(main, R.id.build);
        // The hint shows the allowed lot range before the change.
        assertEquals("可填范围是：1~50", ((EditText) main.findViewById(R.id.mnumber)).getHint().toString());
        // The pushed change sets AG15's P_M_H field to 30, and the same open page's hint must come
        // to read 1~30.
        TradeEvents.changeCommodity("AG15", "P_M_H", "30");
        OrderFlow.waitFor(() -> "可填范围是：1~30".equals(((EditText) main.findViewById(R.id.mnumber)).getHint().toString()));
    }

    @Test
    public void showsTheNetworkStateOfTheQuotePolling() throws Exception {
        Main main = OrderFlow.login();
        TextView state = main.findViewById(R.id.internet);
        OrderFlow.waitFor(() -> "网络状态：已连接".equals(state.getText().toString()));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the shadow connectivity manager report none; the label
        // must then switch to the disconnected text.
        shadowOf(cm).setActiveNetworkInfo(null);
        OrderFlow.waitFor(() -> "网络状态：已断开".equals(state.getText().toString()));
    }
}
