/*
 * Logs in to the second environment and walks each query-tab list: pending orders, orders, deals,
 * holding details, holdings summary. Each list is laid out on the real screen size, and every
 * visible text in its first rows must fit its view's width. Moving the AG15 quote fills the 21
 * pending orders, so the order, deal and holding lists have rows. assertWhole and assertFits do
 * the measuring.
 */
package com.midalin.tradev2.navigation;

import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.trade.TradeEvents;

/** The rows of the query tab's lists show their whole texts on a screen 320 px wide. */
@RunWith(RobolectricTestRunner.class)
public class QueryListRowsTest {
    @Test
    public void showsTheWholeTextsOfTheRows() throws Exception {
        Main main = OrderFlow.loginToSecondEnvironment();
        OrderFlow.tap(main, R.id.ab2);
        OrderFlow.item(main, R.id.listView, 2); // 交易单据: the 21 pending orders
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_E) != null);
        assertWhole(main, R.id.listView_E);
        OrderFlow.tap(main, R.id.back);
        // the quote falls to the pending orders' price: each fills into a deal and a holding
        TradeEvents.setQuote("AG15", "500", "492");
        OrderFlow.waitFor(() -> TradeRequestManager.getInstance().rowList != null
                && TradeRequestManager.getInstance().rowList.size() == 21);
        OrderFlow.item(main, R.id.listView, 0); // 委托查询
        // The query button sits in the list's header, not on the page.
        OrderFlow.tapInHeader(main, R.id.listView_trust, R.id.btn_query);
        // Only the first page of 20 of the 21 records is shown.
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView_trust) == 20);
        assertWhole(main, R.id.listView_trust);
        OrderFlow.tap(main, R.id.back);
        OrderFlow.item(main, R.id.listView, 1); // 成交查询
        OrderFlow.tapInHeader(main, R.id.listView, R.id.btn_query);
        OrderFlow.waitFor(() -> OrderFlow.rows(main, R.id.listView) == 20);
        assertWhole(main, R.id.listView);
        OrderFlow.tap(main, R.id.back);
        OrderFlow.item(main, R.id.listView, 3); // 持仓明细
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_Holder_Detail) != null);
        assertWhole(main, R.id.listView_Holder_Detail);
        OrderFlow.tap(main, R.id.back);
        OrderFlow.item(main, R.id.listView, 4); // 持仓汇总
        OrderFlow.waitFor(() -> main.findViewById(R.id.listView_Holder) != null);
        assertWhole(main, R.id.listView_Holder);
    }

    /** Lays the page out on the screen, its first rows in sight, and checks that each of their texts fits its view. */
    private static void assertWhole(Main main, int listId) {
        ListView list = main.findViewById(listId);
        // Selecting the first position after the headers brings the first data rows into sight.
        list.setSelection(list.getHeaderViewsCount());
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        View root = main.getWindow().getDecorView();
        // Until measure and layout run, every view has zero width. Using the screen's exact pixel
        // sizes gives each row the widths a device of that size would give.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        // Without at least one row child, the loop would check nothing and pass.
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFits(list.getChildAt(i));
        }
    }

    private static void assertFits(View v) {
        // Only visible TextViews with text are measured. Any other ViewGroup is searched
        // recursively, and other views are skipped.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0) {
            TextView t = (TextView) v;
            // The room excludes the total paddings, which include any compound drawables.
            int room = t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight();
            // The whole text is measured as one line, so a text that wraps still fails. For
            // example, 130 px of text in 120 px of room fails.
            assertTrue(t.getText() + " in " + room + " px", t.getPaint().measureText(t.getText().toString()) <= room);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                assertFits(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
