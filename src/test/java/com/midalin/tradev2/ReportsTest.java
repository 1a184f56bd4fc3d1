/*
 * Checks the account reports reached from row 6 of the More menu against the stub servers. Each
 * test logs in, opens a report entry, picks start and end days as offsets from today, queries, and
 * waits until the list holds the expected rows. The helper query runs that sequence. The helper
 * detail opens one row's detail page, reads the value beside a label, and goes back. The helper
 * text reads the list's first entry. The tests cover the date-range alerts, totals, paging and
 * single values of several reports.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

/**
 * The reports (More row 6) computed from the account's history, with their date range checks,
 * paging and row details. The account has the bank-interest report, so the menu has six entries.
 * The funds-flow row shows its kind (FUND_FLOW) under 类型.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /** Opens the report, queries the days from start to end (days from today) and waits for the rows. */
    private static ListView query(Main main, int entry, int start, int end, int rows) throws Exception {
        More.open(main, 6, R.id.listView);
        View page = More.tap(main, entry, R.id.btn_query);
        More.pickDate(page.findViewById(R.id.image1), start);
        More.pickDate(page.findViewById(R.id.image2), end);
        ListView list = page.findViewById(R.id.listView);
        page.findViewById(R.id.btn_query).performClick();
        // The adapter holds one extra entry at position 0, the one text() reads, so data rows
        // start at 1. Two closed trades mean waiting for a count of 3.
        TradeFlow.waitFor(() -> list.getAdapter().getCount() == 1 + rows);
        return list;
    }

    /** Taps a row and returns the value its detail shows under the label. */
    private static String detail(Main main, ListView list, int row, String label) throws Exception {
        View report = More.current(main);
        // Position and id are both the row index and no row view is passed. Callers use indexes
        // from 1, since 0 is the summary entry.
        list.performItemClick(null, row, row);
        View detail = More.page(main, R.id.titletext);
        ListView pairs = detail.findViewById(R.id.listView);
        String value = null;
        // Every pair is scanned rather than stopping at the first match, so a repeated label
        // yields its last value. A label that never appears yields null.
        for (int i = 0; i < pairs.getAdapter().getCount(); i++) {
            View pair = pairs.getAdapter().getView(i, null, pairs);
            if (label.equals(((TextView) pair.findViewById(R.id.tvAttribute)).getText().toString())) {
                value = ((TextView) pair.findViewById(R.id.tvContent)).getText().toString();
            }
        }
        detail.findViewById(R.id.back).performClick();
        // The back button must land on the same report page; later detail calls on the same list
        // rely on it still being current.
        assertEquals(report, More.current(main));
        return value;
    }

    private static String text(ListView list, int id) {
        // Always reads position 0, the entry above the data rows.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void closedTradesCheckTheRangeAndShowProfit() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        More.open(main, 6, R.id.listView);
        View page = More.tap(main, 4, R.id.btn_query);
        // A start 40 days back makes the range longer than the allowed month, so tapping query
        // raises the range alert instead of querying.
        More.pickDate(page.findViewById(R.id.image1), -40);
        assertEquals("查询日期间隔不能大于一个月", More.alertOf(page.findViewById(R.id.btn_query)));
        More.pickDate(page.findViewById(R.id.image1), -3);
        // With the start fixed at 3 days back, an end 2 days ahead trips the check that the end
        // may not be after today.
        More.pickDate(page.findViewById(R.id.image2), 2);
        assertEquals("结束日期不得晚于今天", More.alertOf(page.findViewById(R.id.btn_query)));
        More.pickDate(page.findViewById(R.id.image2), -1);
        ListView list = page.findViewById(R.id.listView);
        page.findViewById(R.id.btn_query).performClick();
        TradeFlow.waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        // The two closed trades total 5700.00, and the row at position 1 carries 2700.00 of it.
        assertEquals("平仓盈亏合计:5700.00", text(list, R.id.tv2));
        assertEquals("2700.00", detail(main, list, 1, "平仓盈亏:"));
    }

    @Test
    public void dealsHoldingsAndBankInterest() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        ListView deals = query(main, 1, -3, -1, 4);
        assertEquals("白银15千克", detail(main, deals, 1, "品种:"));
        // Returns to the More menu so the next open starts from its list again.
        More.back(main);

        // two days ago the opening deal D0003 was held (it was closed yesterday)
        More.open(main, 6, R.id.listView);
        View page = More.tap(main, 2, R.id.btn_query);
        More.pickDate(page.findViewById(R.id.image1), -2);
        More.pickDate(page.findViewById(R.id.image2), -2);
        ListView holdings = page.findViewById(R.id.listView);
        page.findViewById(R.id.btn_query).performClick();
        // Waits for any data row rather than a fixed count; only the first row's position number
        // is checked.
        TradeFlow.waitFor(() -> holdings.getAdapter().getCount() > 1);
        assertEquals("D0003", detail(main, holdings, 1, "持仓号:"));
        More.back(main);

        ListView interest = query(main, 3, -3, -1, 3);
        assertEquals("活期利率", detail(main, interest, 1, "利率方案:"));
    }

    @Test
    public void fundsFlowPagesAndDailySettlementAddsUp() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        // A single day, yesterday, fills the first page with 20 flows, plus one more entry at
        // position 21, on top of the summary entry.
        ListView flow = query(main, 0, -1, -1, 20 + 1);
        assertEquals("入金", ((TextView) flow.getAdapter().getView(1, null, flow).findViewById(R.id.tv_first_line_2))
                .getText().toString()); // 类型: the fund flow
        // Clicking the entry at position 21 asks for the next page. The count then grows from 22
        // to 24.
        flow.getAdapter().getView(21, null, flow).performClick();
        TradeFlow.waitFor(() -> flow.getAdapter().getCount() == 1 + 23);
        More.back(main);

        ListView days = query(main, 5, -3, -1, 3);
        // In the daily settlement, rows 2 and 3 carry 2700.00 and 3000.00; together they make the
        // 5700.00 closed-trades total checked earlier.
        assertEquals("2700.00", detail(main, days, 2, "平仓盈亏:"));
        assertEquals("3000.00", detail(main, days, 3, "平仓盈亏:"));
    }
}
