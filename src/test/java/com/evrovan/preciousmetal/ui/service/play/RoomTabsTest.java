/*
 * Opens a room and checks its other tabs: advice, marrow, topics and the user's own posts. It also
 * checks the counters that the tab buttons show. Each tab's content is a fragment found through
 * RoomFlow.fragment after its button is clicked. The content is checked by waiting on the
 * fragment's items list and, for an empty tab, on the text of its message view, which emptyText
 * reads. The "my data" test goes through the chat tab to post and then returns, to see the counter
 * and list react.
 */
package com.evrovan.preciousmetal.ui.service.play;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.ui.service.RoomFlow;
import com.evrovan.preciousmetal.ui.service.ServiceDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A room's advice, marrow, topics and "my data" tabs, and the tab counters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is laid out in lines (the marrow's five-line check)
public class RoomTabsTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void tabCountsShowOnceTheLiveTabHasLoaded() throws Exception {
        ServiceDetailActivity room = RoomFlow.openRoom("10001", "张伟", 0);
        DirectPlayFragment play = RoomFlow.fragment(room.getSupportFragmentManager(), DirectPlayFragment.class);
        LiveListFragment all = RoomFlow.fragment(play.getChildFragmentManager(), LiveListFragment.class);
        // The counters are checked only after the live tab has loaded; the live count is 22 posts
        // and the marrow count 21.
        TestApp.waitUntil(() -> all.getItems(0).size() == 20);
        assertEquals("直播(22)", ((TextView) room.findViewById(R.id.rb_room_live)).getText().toString());
        assertEquals("精华(21)", ((TextView) room.findViewById(R.id.rb_room_marrow)).getText().toString());
    }

    @Test
    public void adviceIsGatedByTheBindingAndPagesForABoundUser() throws Exception {
        // One main is used for both rooms, since RoomFlow.openRoom can tap the same gallery again.
        Activity main = RoomFlow.startOnRoomsTab("10001", "张伟");
        // room 2 is not this user's counselor room
        ServiceDetailActivity other = RoomFlow.openRoom(main, 1);
        other.findViewById(R.id.rb_room_call).performClick();
        NoticeListFragment locked = RoomFlow.fragment(other.getSupportFragmentManager(), NoticeListFragment.class);
        // In an unbound room the advice tab shows only this message; the items list stays empty.
        TestApp.waitUntil(() -> "您还没有设此直播间为自己的顾问间，只有在自己的顾问间才能查看即时建议".equals(emptyText(locked)));
        assertEquals(0, locked.items.size());

        // Position 0 is the room that this user is bound to, so its advice loads.
        ServiceDetailActivity room = RoomFlow.openRoom(main, 0);
        room.findViewById(R.id.rb_room_call).performClick();
        NoticeListFragment advice = RoomFlow.fragment(room.getSupportFragmentManager(), NoticeListFragment.class);
        // The first page holds 20 of 21, newest first, matching the counter of 21.
        TestApp.waitUntil(() -> advice.items.size() == 20);
        assertEquals("即时建议21：白银4500附近轻仓做多。", advice.items.get(0).Content);
        assertEquals("即时建议(21)", ((TextView) room.findViewById(R.id.rb_room_call)).getText().toString());
        RoomFlow.pageToTheEnd(advice.listView, () -> advice.items, 21);
    }

    @Test
    public void marrowAndTopicsListAndPageWithTheirCounters() throws Exception {
        ServiceDetailActivity room = RoomFlow.openRoom("10001", "张伟", 0);
        room.findViewById(R.id.rb_room_marrow).performClick();
        NoticeListFragment2 marrow = RoomFlow.fragment(room.getSupportFragmentManager(), NoticeListFragment2.class);
        TestApp.waitUntil(() -> marrow.items.size() == 20);
        assertEquals("精华21", marrow.items.get(0).MarrowTitle);
        // Opening the marrow tab also fills the topic counter, before the topics tab is opened.
        assertEquals("精华(21)", ((TextView) room.findViewById(R.id.rb_room_marrow)).getText().toString());
        assertEquals("话题(21)", ((TextView) room.findViewById(R.id.rb_room_topic)).getText().toString());
        // a long marrow shows five lines and a "展开" button that opens it in full
        View row = marrow.listView.getChildAt(0);
        TextView content = row.findViewById(R.id.tv_marror_content);
        TextView more = row.findViewById(R.id.tv_sugtext_more);
        // The expand button shows only once the content is found to exceed five lines.
        TestApp.waitUntil(() -> more.getVisibility() == View.VISIBLE);
        assertEquals(5, content.getMaxLines());
        more.performClick();
        assertEquals("收起", more.getText().toString());
        // Expanding lifts the line limit to Integer.MAX_VALUE and turns the button into the
        // collapse one.
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        RoomFlow.pageToTheEnd(marrow.listView, () -> marrow.items, 21);

        room.findViewById(R.id.rb_room_topic).performClick();
        // Same pattern as marrow: 20 of 21 on the first page, then paging to the end.
        TopicListFragment topics = RoomFlow.fragment(room.getSupportFragmentManager(), TopicListFragment.class);
        TestApp.waitUntil(() -> topics.items.size() == 20);
        assertEquals("话题21：白银走势讨论", topics.items.get(0).Title);
        RoomFlow.pageToTheEnd(topics.listView, () -> topics.items, 21);
    }

    @Test
    public void myDataIsEmptyUntilTheUserPosts() throws Exception {
        // A different user, one who has not posted in this room, so the tab starts empty.
        ServiceDetailActivity room = RoomFlow.openRoom("10002", "李娜", 0);
        room.findViewById(R.id.rb_room_mydata).performClick();
        LiveListController mine = RoomFlow.fragment(room.getSupportFragmentManager(), LiveListController.class);
        // An empty list shows this message in place of rows.
        TestApp.waitUntil(() -> "暂无直播".equals(emptyText(mine)));
        assertEquals("我的(0)", ((TextView) room.findViewById(R.id.rb_room_mydata)).getText().toString());

        room.findViewById(R.id.rb_room_chat).performClick();
        ((EditText) room.findViewById(R.id.et_room_input)).setText("李娜的第一条发言");
        room.findViewById(R.id.tv_room_send).performClick();
        // The counter updates by itself after the post, with no need to reopen the tab.
        TestApp.waitUntil(() -> "我的(1)".equals(((TextView) room.findViewById(R.id.rb_room_mydata)).getText().toString()));
        room.findViewById(R.id.rb_room_mydata).performClick();
        // Reopening the tab reloads it, now with the one post.
        TestApp.waitUntil(() -> mine.items.size() == 1);
        assertEquals("李娜的第一条发言", mine.items.get(0).Content);
        assertEquals(View.GONE, mine.loadingFrame.getVisibility());
        // With one post the list is already complete, so this only waits for the no-more-data
        // toast.
        RoomFlow.pageToTheEnd(mine.listView, () -> mine.items, 1);
    }

    /**
     * Returns null until the fragment has a message view, so callers compare the expected text
     * against it, not the other way round.
     */
    static String emptyText(BaseListFragment<?> fragment) {
        TextView message = fragment.getView().findViewById(R.id.textViewMessage);
        return message == null ? null : message.getText().toString();
    }
}
