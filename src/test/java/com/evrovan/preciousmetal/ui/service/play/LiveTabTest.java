/*
 * Opens the first room, whose first tab is DirectPlayFragment holding a LiveListFragment per
 * commodity sub-tab, and works on sub-tab 0. It checks the first page of 20, one more page up to
 * 22, then refreshes by pull and by timer. It ends on the silver sub-tab. Refreshes are checked by
 * removing the newest post from the fragment's own list and waiting for it to come back.
 */
package com.evrovan.preciousmetal.ui.service.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.model.QuestionDetail;
import com.evrovan.preciousmetal.ui.service.RoomFlow;
import com.evrovan.preciousmetal.ui.service.ServiceDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A room's live tab: its posts, load more, the commodity sub-tabs, pull to refresh and the 10 s refresh. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void liveTabListsPagesFiltersAndRefreshes() throws Exception {
        ServiceDetailActivity room = RoomFlow.openRoom("10001", "张伟", 0);
        DirectPlayFragment play = RoomFlow.fragment(room.getSupportFragmentManager(), DirectPlayFragment.class);
        LiveListFragment all = RoomFlow.fragment(play.getChildFragmentManager(), LiveListFragment.class);
        // The same list object that the fragment fills, so the waits below see rows as they
        // arrive.
        List<QuestionDetail> items = all.getItems(0);
        TestApp.waitUntil(() -> items.size() == 20);
        assertEquals("1022", items.get(0).ID);

        // One scroll to the end asks for page 2, which holds the last 2 posts: 22 in all, the
        // oldest with ID 1001.
        RoomFlow.scrollToEnd(RoomFlow.list(all));
        TestApp.waitUntil(() -> items.size() == 22);
        assertEquals("1001", items.get(21).ID);

        // pull to refresh brings what is newer than the list's first post
        QuestionDetail newest = items.remove(0);
        // The listener is called directly, in place of a swipe gesture.
        RoomFlow.refreshListener(all.refreshLayout).onRefresh();
        TestApp.waitUntil(() -> items.size() == 22);
        assertEquals(newest.ID, items.get(0).ID);
        // and every 10 s while the tab shows
        items.remove(0);
        // Nothing here asks for a refresh, so only the periodic one can restore the removed post
        // before the wait runs out.
        TestApp.waitUntil(() -> items.size() == 22);
        assertEquals(newest.ID, items.get(0).ID);

        // the silver sub-tab lists the silver posts only
        play.getView().findViewById(R.id.liveRoom_baiyin).performClick();
        // Idling runs the sub-tab switch's pending work, so the lookup below finds the new
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        LiveListFragment silver = RoomFlow.fragment(play.getChildFragmentManager(), LiveListFragment.class);
        // Both the new fragment and the room screen record sub-tab 1.
        assertEquals(1, silver.pageNum);
        assertEquals(1, room.currentTab);
        TestApp.waitUntil(() -> silver.getItems(1).size() == 6);
        for (QuestionDetail post : silver.getItems(1)) {
            // A post may have no answer; then its content must start with the silver prefix
            // instead.
            assertTrue(post.Answer != null ? post.Answer.startsWith("白银") : post.Content.startsWith("白银"));
        }
    }
}
