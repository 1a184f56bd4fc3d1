/*
 * Opens the news tab and checks its column strip, the first page's article list and the loading of
 * the next page when the list scrolls to its end, with all data from the stub web API server. The
 * article adapter is unwrapped from the HeaderViewListAdapter, so its count holds articles only.
 * Paging is triggered by placing the selection near the end and firing the idle scroll state by
 * hand.
 */
package com.evrovan.preciousmetal.ui.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.customview.ExpandListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;

/** The news tab, one page per news list, paged from the web API server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void newsPagesListArticlesAndPageOnAtTheEnd() throws Exception {
        StubServers.startAll();
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.rb_main_news).performClick();
        // Idling lets the tab's switch and loading run before the indicator is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The indicator's first child holds one TextView per news column, nine in all here.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_news_indicator)).getChildAt(0);
        assertEquals(9, tabs.getChildCount());
        assertEquals("栏目54", ((TextView) tabs.getChildAt(0)).getText().toString());

        ViewPager pager = main.findViewById(R.id.vp_news);
        final ExpandListView list = pager.getChildAt(0).findViewById(R.id.lv_news);
        final ListAdapter articles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 20 articles.
        TestApp.waitUntil(() -> articles.getCount() == 20);
        View row = articles.getView(0, null, list);
        assertEquals("白银资讯第1条", ((TextView) row.findViewById(R.id.tv_new_title)).getText().toString());
        assertEquals("2026-11-27", ((TextView) row.findViewById(R.id.tv_new_time)).getText().toString());

        // scrolled to the last article: the next page is appended
        list.setSelection(list.getCount() - 2);
        // Letting 100 ms pass gives the layout requested by setSelection time to run before the
        // scroll event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // No real scroll happens, so the listener is called directly with the idle state.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds 3 articles: 20 + 3 = 23.
        TestApp.waitUntil(() -> articles.getCount() == 23);
        assertEquals("白银资讯第21条", ((TextView) articles.getView(20, null, list).findViewById(R.id.tv_new_title))
                .getText().toString());
    }
}
