package com.evrovan.preciousmetal.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.QuestionItem;
import com.evrovan.preciousmetal.model.ReplyItem;
import com.evrovan.preciousmetal.model.TeacherItem;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.StubServers;
import stubs.web.MessageEndpoints;
import stubs.web.WebApiServer;

/** The three message lists from the Mine tab, on messages the server is given. */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {
    @After
    public void tearDown() throws Exception {
        WebApiServer.setOffline(false);
        TestApp.clearStatics();
    }

    /** 即时建议 pages 20 at a time, loads more at the list's end, says when there is no more, refreshes. */
    @Test
    public void suggestionsPageLoadMoreAndRefresh() throws Exception {
        StubServers.startAll();
        for (int i = 1; i <= 25; i++) {
            MessageEndpoints.post("10002", "1", "{\"Teacher\":\"王老师\",\"Content\":\"建议" + i + "\"}");
        }
        UserPrefs.getInstance().setImmedSuggestCount(2);
        Activity main = launchLoggedIn("10002");
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_advise_newMsg).getVisibility());
        ImmedSuggestActivity list = open(main, R.id.rl_advise, ImmedSuggestActivity.class);
        // opening it clears the unread count, and the Mine tab's red dot with it
        assertEquals(0, UserPrefs.getInstance().getImmedSuggestCount());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_advise_newMsg).getVisibility());
        assertEquals("即时建议", list.titleView.getText().toString());

        TestApp.waitUntil(() -> list.dataList.size() == 20);
        assertEquals("建议25", ((TeacherItem) list.listView.getItemAtPosition(0)).Content);
        TestApp.waitUntil(() -> list.listView.getChildCount() > 0);
        TextView firstRow = list.listView.getChildAt(0).findViewById(R.id.tv_suggest_content);
        assertEquals("建议25\n以上建议仅供参考，据此操作，风险自担", firstRow.getText().toString());

        scrollToEnd(list.listView);
        TestApp.waitUntil(() -> list.dataList.size() == 25);
        assertEquals("建议1", list.dataList.get(24).Content);
        scrollToEnd(list.listView);
        TestApp.waitUntil(() -> "没有更多数据了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(25, list.dataList.size());

        MessageEndpoints.post("10002", "1", "{\"Teacher\":\"王老师\",\"Content\":\"建议26<br/>二<br/>三<br/>四<br/>五<br/>六\"}");
        refreshListener(list.refreshLayout).onRefresh();
        TestApp.waitUntil(() -> list.dataList.size() == 20 && list.dataList.get(0).Content.startsWith("建议26"));
        // it is longer than five lines, so its row shows "展开"
        list.listView.setSelection(0);
        TestApp.waitUntil(() -> list.listView.getChildAt(0).findViewById(R.id.tv_sugtext_more).getVisibility() == View.VISIBLE);
    }

    /** 顾问回复; with no replies it shows the empty view, whose retry loads what has come since. */
    @Test
    public void counselorRepliesEmptyThenRetry() throws Exception {
        UserPrefs.getInstance().setCounselorReplyCount(1);
        Activity main = launchLoggedIn("10002");
        CounselorReplyActivity list = open(main, R.id.rl_advise_reply, CounselorReplyActivity.class);
        assertEquals(0, UserPrefs.getInstance().getCounselorReplyCount());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_reply_newMsg).getVisibility());

        TestApp.waitUntil(() -> list.findViewById(R.id.btn_empty_data) != null);
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.textViewMessage)).getText().toString());
        MessageEndpoints.post("10002", "2", "{\"AnswerName\":\"王老师\",\"Question\":\"白银怎么看？\",\"Answer\":\"区间震荡\"}");
        list.findViewById(R.id.btn_empty_data).performClick();
        TestApp.waitUntil(() -> list.dataList.size() == 1);
        QuestionItem reply = (QuestionItem) list.listView.getItemAtPosition(0);
        assertEquals("区间震荡", reply.Answer);
        assertEquals("白银怎么看？", reply.Question);
        assertEquals(null, list.findViewById(R.id.btn_empty_data));
    }

    /** 国信消息; when the network is down it shows the error view, and a tap on it loads the list. */
    @Test
    public void guoXinMessagesErrorThenRetry() throws Exception {
        UserPrefs.getInstance().setGuoXinCount(1);
        Activity main = launchLoggedIn("10001");
        WebApiServer.setOffline(true);
        GuoXinMessageActivity list = open(main, R.id.rl_message, GuoXinMessageActivity.class);
        assertEquals(0, UserPrefs.getInstance().getGuoXinCount());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_guoxin_newMsg).getVisibility());

        TestApp.waitUntil(() -> list.findViewById(R.id.ll_view_error) != null);
        TestApp.waitUntil(() -> "网络连接失败，请检查网络后重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        WebApiServer.setOffline(false);
        MessageEndpoints.post("10001", "4", "{\"Content\":\"一<br/>二<br/>三<br/>四<br/>五<br/>六<br/>七\"}");
        list.findViewById(R.id.ll_view_error).performClick();
        TestApp.waitUntil(() -> list.dataList.size() == 2);
        assertEquals("今晚 21:30 公布美国非农数据，请注意仓位风险", ((ReplyItem) list.listView.getItemAtPosition(1)).Content);
        assertEquals(null, list.findViewById(R.id.ll_view_error));

        // a message longer than five lines shows five, and "展开" shows the rest
        TestApp.waitUntil(() -> list.listView.getChildCount() > 0
                && list.listView.getChildAt(0).findViewById(R.id.tv_reply_more).getVisibility() == View.VISIBLE);
        TextView more = list.listView.getChildAt(0).findViewById(R.id.tv_reply_more);
        TextView content = list.listView.getChildAt(0).findViewById(R.id.tv_reply_content);
        assertEquals(5, content.getMaxLines());
        assertEquals("展开", more.getText().toString());
        more.performClick();
        TestApp.waitUntil(() -> "收起".equals(((TextView) list.listView.getChildAt(0).findViewById(R.id.tv_reply_more)).getText().toString()));
        assertEquals(Integer.MAX_VALUE, ((TextView) list.listView.getChildAt(0).findViewById(R.id.tv_reply_content)).getMaxLines());
    }

    /** A refresh whose reply can't be read as a list (a row's Teacher is an object) stops the spinner. */
    @Test
    public void unreadableRefreshStopsSpinner() throws Exception {
        ImmedSuggestActivity list = open(launchLoggedIn("10001"), R.id.rl_advise, ImmedSuggestActivity.class);
        TestApp.waitUntil(() -> list.dataList.size() == 1);
        MessageEndpoints.post("10001", "1", "{\"Teacher\":{\"Name\":\"王老师\"},\"Content\":\"建议\"}");
        list.refreshLayout.setRefreshing(true);
        refreshListener(list.refreshLayout).onRefresh();
        TestApp.waitUntil(() -> list.findViewById(R.id.ll_view_error) != null);
        assertFalse("refresh spinner still spinning", list.refreshLayout.isRefreshing());
    }

    /** The app starts with this user logged in (as the chat login saves it), on the Mine tab. */
    private static Activity launchLoggedIn(String id) throws Exception {
        StubServers.startAll();
        UserInfo user = new UserInfo();
        user.ID = id;
        user.RoleId = "1";
        UserPrefs.getInstance().setLoginUser(new Gson().toJson(user));
        return AppLauncher.launch().get();
    }

    /** Taps a row of the Mine tab and starts the list screen it opens. */
    private static <T extends Activity> T open(Activity main, int row, Class<T> type) {
        main.findViewById(row).performClick();
        T list = Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The user scrolls the list to its last row (and the footer under it) and lets go. */
    private static void scrollToEnd(ExpandListView listView) throws InterruptedException {
        listView.setSelection(listView.getCount() - 2);
        TestApp.waitUntil(() -> listView.getLastVisiblePosition() == listView.getCount() - 1);
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The listener a pull on the list calls. */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
    }
}
