/*
 * Checks the fallback URL that login leaves in ServerConfig, then opens 商品信息 from the More tab,
 * lists three commodities and reads the detail of 铂金1000克. The detail includes the margin
 * coefficient and the first step of the deferral-rate ladder. Going back shows the same three
 * rows.
 */
package com.midalin.tradev2.ui.order;

import static org.junit.Assert.assertEquals;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;
import com.midalin.tradev2.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The commodity information of the More tab (StuffInfoView: stuffinfo). */
@RunWith(RobolectricTestRunner.class)
public class StuffInfoTest {
    @Test
    public void showsACommoditysInformation() throws Exception {
        Main main = OrderFlow.login();
        // the requests for the settlement line (702, 706, 7002) go to the chosen line's settle URL
        assertEquals("http://z.trading-service.example:10801/PS/Service", ServerConfig.fallbackUrl);
        OrderFlow.tap(main, R.id.ab4);
        OrderFlow.item(main, R.id.listView, 0); // 商品信息
        assertEquals(3, OrderFlow.rows(main, R.id.list));
        assertEquals("铂金1000克", OrderFlow.row(main, R.id.list, 1));
        OrderFlow.item(main, R.id.list, 1);
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_Top) != null);
        assertEquals("商品代码: PT1000", OrderFlow.row(main, R.id.listView_Top, 0));
        assertEquals("交易单位: 1000.00克", OrderFlow.row(main, R.id.listView_Top, 3));
        // This coefficient matches the margin figures: 240 × 1 lot × 1000 × 0.1 = 24000.00.
        assertEquals("保证金系数: 0.1", OrderFlow.row(main, R.id.listView_Top, 11));
        // The ladder's heading and its first step, from day 1 to day 9999 at 0.00025, take
        // separate rows.
        assertEquals("阶梯值: 延期费率:", OrderFlow.row(main, R.id.listView_Top, 13));
        assertEquals("1至9999天 0.00025", OrderFlow.row(main, R.id.listView_Top, 14));
        OrderFlow.tap(main, R.id.back);
        assertEquals(3, OrderFlow.rows(main, R.id.list));
    }
}
