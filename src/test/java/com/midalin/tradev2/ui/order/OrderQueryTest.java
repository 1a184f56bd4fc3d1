/*
 * Runs the order query and the deal query from the query tab's menu and opens one record of each.
 * The order checks use the second environment's account, which has 21 pending orders, so a query
 * loads a page of 20 and 更多 loads the 21st. Paging is tied to the last query: after a filter
 * changes, 更多 is refused until query is pressed again, and a new query restarts at page one. In
 * these lists the header sits at index 0, so the first record is row 1, while the row count counts
 * records only.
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The order query (TrustQueryFragment: trust) and the deal query (DealQueryPage: deal), each with its detail.
 * A new order query pages from its first page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderQueryTest {
    @Test
    public void queriesOrdersByStatePagesAndShowsOne() throws Exception {
        Main main = OrderFlow.loginToSecondEnvironment();
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 0); // 委托查询
        TrustQueryFragment page = TrustQueryFragment.getInstance();
        // The query button lives in the list's header view, which is why records start at index 1.
        OrderFlow.tapInHeader(main, R.id.listView_trust, R.id.btn_query);
        // the account's 21 pending orders: a page of 20, newest first, then the one more
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_trust) == 20);
        // The list is newest first, so 2612140021, the last of the 21, heads the page.
        assertTrue(OrderFlow.row(main, R.id.listView_trust, 1), OrderFlow.row(main, R.id.listView_trust, 1).startsWith("2612140021"));
        assertTrue(OrderFlow.more(main, R.id.listView_trust));
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_trust) == 21);
        OrderFlow.item(main, R.id.listView_trust, 1);
        // The detail lists its fields under the listView id. Going back returns to the 21 loaded
        // rows without running the query again.
        assertEquals("委托单号: 2612140021", OrderFlow.row(main, R.id.listView, 0));
        assertEquals("委托单状态: 已委托", OrderFlow.row(main, R.id.listView, 9));
        assertEquals("委托类型: 指价委托", OrderFlow.row(main, R.id.listView, 10));
        OrderFlow.tap(main, R.id.back);
        assertEquals(21, OrderFlow.rows(main, R.id.listView_trust));

        // Position 2 is 已成交, of which the account has none. The looper is idled so that the
        // selection is handled before the query runs.
        page.stateSpinner.setSelection(2); // 已成交: none
        ShadowLooper.idleMainLooper();
        OrderFlow.tapInHeader(main, R.id.listView_trust, R.id.btn_query);
        OrderFlow.waitFor(() -> "温馨提示 没有新记录".equals(ShadowToast.getTextOfLatestToast()));
        // The empty result clears the 21 rows shown before instead of keeping them.
        assertEquals(0, OrderFlow.rows(main, R.id.listView_trust));
    }

    @Test
    public void refusesMoreAfterAFilterChanged() throws Exception {
        Main main = OrderFlow.loginToSecondEnvironment();
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 0);
        TrustQueryFragment page = TrustQueryFragment.getInstance();
        OrderFlow.tapInHeader(main, R.id.listView_trust, R.id.btn_query);
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_trust) == 20);
        // Calls the selection handler directly, as a change of the state spinner would, without
        // pressing query afterwards.
        page.onItemSelected(page.stateSpinner, null, 1, 1);
        // 更多 is there to tap, but the page is refused with a toast and the 20 rows stay unchanged.
        assertTrue(OrderFlow.more(main, R.id.listView_trust));
        assertEquals("查询条件已改变，请直接点击查询按钮", ShadowToast.getTextOfLatestToast());
        assertEquals(20, OrderFlow.rows(main, R.id.listView_trust));
    }

    @Test
    public void pagesANewQueryFromItsFirstPage() throws Exception {
        Main main = OrderFlow.loginToSecondEnvironment();
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 0); // 委托查询
        OrderFlow.tapInHeader(main, R.id.listView_trust, R.id.btn_query);
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_trust) == 20);
        assertTrue(OrderFlow.more(main, R.id.listView_trust));
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_trust) == 21);
        // a new query shows the first page again, and 更多 the one more
        OrderFlow.tapInHeader(main, R.id.listView_trust, R.id.btn_query);
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_trust) == 20);
        assertTrue(OrderFlow.more(main, R.id.listView_trust));
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_trust) == 21);
    }

    @Test
    public void queriesDealsAndShowsOne() throws Exception {
        // The first environment's account has two deals. 3612150002 is the 铂金1000克 deal behind
        // holding H2612150002, and 3612150001 is the buy deal left after the 买入 filter below.
        Main main = OrderFlow.login();
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 1); // 成交查询
        DealQueryPage page = DealQueryPage.getInstance();
        OrderFlow.tapInHeader(main, R.id.listView, R.id.btn_query);
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView) == 2);
        String newest = OrderFlow.row(main, R.id.listView, 1);
        assertTrue(newest, newest.startsWith("3612150002") && newest.contains("铂金1000克"));
        OrderFlow.item(main, R.id.listView, 1);
        assertEquals("成交单号: 3612150002", OrderFlow.row(main, R.id.listView, 0));
        assertEquals("持仓单号: H2612150002", OrderFlow.row(main, R.id.listView, 8));
        assertEquals("成交类型: 市价成交", OrderFlow.row(main, R.id.listView, 11));
        OrderFlow.tap(main, R.id.back);
        assertEquals(2, OrderFlow.rows(main, R.id.listView));

        // Position 1 of the buy/sell spinner is 买入, which leaves only 3612150001. Its one record
        // is read at index 1, after the header.
        page.buySellSpinner.setSelection(1); // 买入
        ShadowLooper.idleMainLooper();
        OrderFlow.tapInHeader(main, R.id.listView, R.id.btn_query);
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView) == 1);
        assertTrue(OrderFlow.row(main, R.id.listView, 1).startsWith("3612150001"));
    }
}
