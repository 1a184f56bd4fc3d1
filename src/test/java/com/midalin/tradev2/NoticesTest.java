package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.tradev2.adapter.RichTextAdapter;
import com.midalin.tradev2.warning.PublicInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubs.StubServers;

/** The notices (More row 2), their two modes, dates, paging, details and read marks. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private static ArrayList row(ListView list, int position) {
        return ((RichTextAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getRow(position);
    }

    @Test
    public void listsPagesAndOpensHtmlNoticeWhichStaysRead() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        View page = More.open(main, 2, R.id.btn_query);
        ListView list = page.findViewById(R.id.listView);
        page.findViewById(R.id.btn_query).performClick();
        // today's notices in force: a page of 20 with the load-more footer, then the last two
        TradeFlow.waitFor(() -> list.getAdapter().getCount() == 1 + 20 + 1);
        assertEquals("系统升级维护公告", row(list, 2).get(1));
        list.getAdapter().getView(21, null, list).performClick();
        TradeFlow.waitFor(() -> list.getAdapter().getCount() == 1 + 22);

        // the account's settings choose the new detail request; this notice's content is HTML
        list.performItemClick(null, 1, 1);
        View detail = More.page(main, R.id.webview);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.webview).getVisibility());
        assertEquals("关于调整白银保证金比例的通知", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("交易中心", ((TextView) detail.findViewById(R.id.tvCompany)).getText().toString());
        detail.findViewById(R.id.back).performClick();
        assertTrue(PublicInfoDao.getInstance().loadPublicInfoIds().contains("N0001"));
        TextView first = list.getAdapter().getView(1, null, list).findViewById(R.id.tv);
        assertEquals(0xFF888888, first.getCurrentTextColor());
    }

    @Test
    public void expiredModeQueriesByBothRangesAndOldDetailShowsText() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000004", "222222");
        View page = More.open(main, 2, R.id.btn_query);
        ListView list = page.findViewById(R.id.listView);
        page.findViewById(R.id.buildright).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_lose).getVisibility());
        More.pickDate(page.findViewById(R.id.image1), -15);
        More.pickDate(page.findViewById(R.id.image_lose_start), -7);
        page.findViewById(R.id.btn_query).performClick();
        TradeFlow.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("旧版客户端停用通知", row(list, 1).get(1));

        // no new-announcement setting for this account: the old detail request, plain text
        list.performItemClick(null, 1, 1);
        View detail = More.page(main, R.id.etContent);
        assertEquals("旧版客户端已停止服务。", ((EditText) detail.findViewById(R.id.etContent)).getText().toString());
        assertEquals(View.GONE, ((WebView) detail.findViewById(R.id.webview)).getVisibility());
    }

    @Test
    public void queryRefusesMoreThanAMonthOrAfterTodayAndFindsByTitle() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        View page = More.open(main, 2, R.id.btn_query);
        More.pickDate(page.findViewById(R.id.image1), -40);
        page.findViewById(R.id.btn_query).performClick();
        assertEquals("查询日期间隔不能大于一个月", TradeFlow.alertAfter(null));
        More.pickDate(page.findViewById(R.id.image1), 0);
        More.pickDate(page.findViewById(R.id.image2), 1);
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.btn_query).performClick();
        assertEquals("发布结束日期不得晚于今天", TradeFlow.alertAfter(before));

        // a part of the title, typed with a control character, which the query leaves out
        More.pickDate(page.findViewById(R.id.image2), 0);
        ((EditText) page.findViewById(R.id.ettitle)).setText("系统\u0001升级");
        ListView list = page.findViewById(R.id.listView);
        page.findViewById(R.id.btn_query).performClick();
        TradeFlow.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("N0002", row(list, 1).get(0));
    }
}
