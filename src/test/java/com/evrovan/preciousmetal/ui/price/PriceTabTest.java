/*
 * Exercises the prices tab of the main screen in Robolectric against the stub servers. Each test
 * starts the servers, launches the app, switches to the prices tab and waits until the last-price
 * text and at least five bars have arrived. Tests then refresh, change the period through the
 * period dialog, or feed a quote callback by hand. Teardown clears static state so the next launch
 * starts from scratch. `dialogList` runs the main looper before reading the dialog, because the
 * dialog shows only after posted work runs.
 */
package com.evrovan.preciousmetal.ui.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubs.StubServers;

/** The prices tab of the main screen against the quote server. */
@RunWith(RobolectricTestRunner.class)
public class PriceTabTest {
    private Activity main;
    private RecyclerView list;
    private TextView message;

    @Before
    public void openPricesTab() throws Exception {
        // The servers go up before the launch because the tab starts loading quotes as soon as it
        // opens, and the wait below depends on that first load.
        StubServers.startAll();
        main = AppLauncher.launch().get();
        main.findViewById(R.id.rb_main_price).performClick();
        list = main.findViewById(R.id.rv_price_quotes);
        message = main.findViewById(R.id.tv_price_message);
        TextView last = main.findViewById(R.id.tv_price_last);
        // Every test assumes this first load has finished: the refresh test compares against its
        // bar count, and the dialog tests expect a settled list before they change the period.
        TestApp.waitUntil(() -> last.getText().length() > 0 && list.getAdapter().getItemCount() >= 5);
    }

    @After
    public void tearDown() throws Exception {
        // Without this, static state set during this launch would still be present at the next
        // test's launch.
        TestApp.clearStatics();
    }

    @Test
    public void quoteAndBarsShowAndRefreshAppends() throws Exception {
        assertTrue(((TextView) main.findViewById(R.id.tv_price_name)).getText().toString().contains("现货白银"));
        assertEquals("1分钟", ((TextView) main.findViewById(R.id.tv_price_period)).getText().toString());
        // The count before the refresh lets the wait below tell appended bars from the bars
        // already shown.
        int bars = list.getAdapter().getItemCount();
        // pull to refresh: the market has moved on, the new one-minute bars come after the ones shown
        SwipeRefreshLayout refresh = main.findViewById(R.id.srl_price);
        // `setRefreshing(true)` only shows the spinner and never calls the listener. So the
        // private `mListener` field is read by reflection and `onRefresh` is called as a real pull
        // would call it. A library that renames this field makes the lookup throw
        // `NoSuchFieldException`.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Both conditions are needed: the spinner must be off, showing the reload finished, and
        // the count must exceed the earlier `bars`, showing bars were added rather than replaced.
        TestApp.waitUntil(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() > bars);
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void periodDialogSelectsBarsAndOpensMovingAverageSettings() throws Exception {
        main.findViewById(R.id.tv_price_period).performClick();
        ListView periods = dialogList();
        // 15 minutes gives fewer than 5 bars so far
        periods.performItemClick(periods.getChildAt(2), 2, 2);
        TestApp.waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("暂不支持该行情", message.getText().toString());
        // An unsupported period empties the list instead of keeping the previous period's bars.
        assertEquals(0, list.getAdapter().getItemCount());

        main.findViewById(R.id.tv_price_period).performClick();
        periods = dialogList();
        // Row 4 is the daily period, whose label the tab then shows.
        periods.performItemClick(periods.getChildAt(4), 4, 4);
        TestApp.waitUntil(() -> message.getVisibility() == View.GONE && list.getAdapter().getItemCount() >= 5);
        assertEquals("日线", ((TextView) main.findViewById(R.id.tv_price_period)).getText().toString());

        main.findViewById(R.id.tv_price_period).performClick();
        periods = dialogList();
        // Row 5 is not a period: it is clicked through its own text view instead of through the
        // list's item click.
        TextView average = periods.getChildAt(5).findViewById(R.id.tv_listdialog_item);
        assertEquals("均匀线", average.getText().toString());
        average.performClick();
        // The intent is read from the application's shadow rather than from the activity's shadow.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SMASettingActivity.class.getName(), settings.getComponent().getClassName());
        // Opening the settings also dismisses the dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreadableQuoteListHidesLoadingAndShowsMessage() throws Exception {
        main.findViewById(R.id.tv_price_period).performClick();
        ListView periods = dialogList();
        // Row 1 is the 5-minute period whose reply the comment below describes.
        periods.performItemClick(periods.getChildAt(1), 1, 1);
        View loading = main.findViewById(R.id.pb_price_loading);
        // Checked right after the click, before any reply, so the loading view is shown while the
        // request is pending.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // the 5-minute bars come back as a proxy's error page, not JSON
        for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page instanceof PriceFragment2) {
                // Hands the non-JSON body straight to a `QuoteListCallback` bound to each
                // `PriceFragment2` in the manager, with no network round trip. This lets the
                // assertions below run without any wait.
                new QuoteListCallback((PriceFragment2) page, true).onSuccess("<html>502 Bad Gateway</html>");
            }
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, message.getVisibility());
    }

    private static ListView dialogList() {
        // Runs the posted work that shows the dialog, so the latest dialog is the one just opened.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.mListView);
    }
}
