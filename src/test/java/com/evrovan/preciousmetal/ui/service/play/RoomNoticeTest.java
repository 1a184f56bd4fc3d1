/*
 * Goes from the rooms tab into a room and from there to RoomNoticeActivity, the room's bulletin
 * list. It checks the first page, paging to the end and a pull refresh. In a room with no
 * bulletins it checks the empty view's retry button and the back link. The open helper taps the
 * room's notice link and builds the bulletin screen from the intent that the tap started.
 */
package com.evrovan.preciousmetal.ui.service.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.ui.service.RoomFlow;
import com.evrovan.preciousmetal.ui.service.ServiceDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A room's bulletins: list, load more, pull to refresh; an empty room's retry. */
@RunWith(RobolectricTestRunner.class)
public class RoomNoticeTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void bulletinsListPageAndRefresh() throws Exception {
        Activity main = RoomFlow.startOnRoomsTab("10001", "张伟");
        // Keeps main so that a second room can be opened from the same gallery below.
        RoomNoticeActivity notices = open(RoomFlow.openRoom(main, 0));
        assertEquals("公告", notices.titleView.getText().toString());
        // The first page holds 20 of the 21 bulletins, newest first.
        TestApp.waitUntil(() -> notices.notices.size() == 20);
        assertEquals("公告21", notices.notices.get(0).Title);
        RoomFlow.pageToTheEnd(notices.listView, () -> notices.notices, 21);

        RoomFlow.refreshListener(notices.refreshLayout).onRefresh();
        // A refresh reloads only the first page, so the size is 20 again; the spinner must also
        // have stopped.
        TestApp.waitUntil(() -> notices.notices.size() == 20 && !notices.refreshLayout.isRefreshing());
        assertEquals("公告21", notices.notices.get(0).Title);

        // a room without bulletins: the empty view, whose button asks again
        RoomNoticeActivity empty = open(RoomFlow.openRoom(main, 1));
        // The empty view exists only after the room's load has returned.
        TestApp.waitUntil(() -> empty.findViewById(R.id.btn_empty_data) != null);
        empty.findViewById(R.id.btn_empty_data).performClick();
        // The retry shows the loading progress at once, before the answer arrives.
        assertNotNull(empty.findViewById(R.id.pb_loading));
        // The room still has no bulletins, so the empty view comes back and the list stays empty.
        TestApp.waitUntil(() -> empty.findViewById(R.id.btn_empty_data) != null);
        assertEquals(0, empty.notices.size());
        empty.findViewById(R.id.tv_title_back).performClick();
        // The back link finishes the screen.
        assertEquals(true, empty.isFinishing());
    }

    /**
     * The room shows no screen of its own for the notice link, so the started intent is built into
     * an activity by hand.
     */
    private static RoomNoticeActivity open(ServiceDetailActivity room) {
        room.findViewById(R.id.tv_room_notice).performClick();
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomNoticeActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RoomNoticeActivity.class, started).setup().get();
    }
}
