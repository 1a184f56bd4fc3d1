/*
 * Drives the finance calendar, built from the intent that the news tab's calendar entry starts,
 * with setup waiting until the loading view leaves the status container. Tests pick a day in the
 * popup date picker, then read the data and event lists, the day strip, and the empty or error
 * view. The status container holds the loading view, the empty view (`textViewMessage`,
 * `btn_empty_data`) or the error view (`ll_view_error`). Tests detect each one by whether
 * `findViewById` finds it. Teardown turns the web server back online before clearing statics,
 * because one test switches it offline through a static call.
 */
package com.evrovan.preciousmetal.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.network.RestClientHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.StubServers;
import stubs.web.WebApiServer;

/** The finance calendar, started from the main screen as its 财经日历 entry starts it. */
@RunWith(RobolectricTestRunner.class)
public class FinanceCalendarTest {
    private FinanceCalenActivity calendar;
    private ListView dataList;
    private ListView eventList;

    @Before
    public void openCalendar() throws Exception {
        StubServers.startAll();
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.rb_main_news).performClick();
        // Runs posted work so the news tab's page is laid out before its calendar entry is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_entry_finance_calendar).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        calendar = Robolectric.buildActivity(FinanceCalenActivity.class, started).setup().get();
        dataList = calendar.findViewById(R.id.FinanceDataFragment_ListView);
        eventList = calendar.findViewById(R.id.FinanceEventFragment_ListView);
        View status = calendar.findViewById(R.id.fl_price_content);
        // The loading view is removed from the container when the first load ends, so its absence
        // marks that load as finished.
        TestApp.waitUntil(() -> status.findViewById(R.id.pb_loading) == null);
    }

    @After
    public void tearDown() throws Exception {
        WebApiServer.setOffline(false);
        TestApp.clearStatics();
    }

    @Test
    public void pickedDayShowsItsDataStripSwitchesDaysRefreshKeepsDayShareSaysNotShared() throws Exception {
        pickDate("2026年", "12月", "16日");
        // Two data items and one event are what the stub server returns for this day; waiting on
        // both lists covers both requests.
        TestApp.waitUntil(() -> dataList.getAdapter().getCount() == 2 && eventList.getAdapter().getCount() == 1);
        // `dateText` is the current day written as year, month and day digits with no separators.
        assertEquals("20261216", calendar.calenderView.getCurrentDay().dateText);

        // the day before, from the day strip
        LinearLayout strip = (LinearLayout) calendar.calenderView.getChildAt(0);
        // The strip has the current day at index `DAYS_AROUND`, so the child just before it is the
        // previous day.
        strip.getChildAt(CalenderView.DAYS_AROUND - 1).performClick();
        TestApp.waitUntil(() -> dataList.getAdapter().getCount() == 1 && eventList.getAdapter().getCount() == 0);
        assertTrue(strip.getChildAt(CalenderView.DAYS_AROUND - 1).isSelected());

        // pull to refresh reloads the selected day
        SwipeRefreshLayout refresh = calendar.findViewById(R.id.swipeRereshLayout);
        // Same reflection as a real pull: `setRefreshing` alone does not call the listener, so
        // `onRefresh` is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestApp.waitUntil(() -> !refresh.isRefreshing());
        // The reload keeps the day chosen from the strip: it still shows that day's single item,
        // not the day picked in the dialog.
        assertEquals(1, dataList.getAdapter().getCount());
        TextView title = dataList.getChildAt(0).findViewById(R.id.tv_finance_title);
        assertTrue(title.getText().toString().contains("工业增加值"));

        // sharing an item: the share stand-in shares nothing, and the share result says so
        dataList.performItemClick(dataList.getChildAt(0), 0, 0);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyDayShowsEmptyViewWhoseRetryLoadsTheDayAgain() throws Exception {
        pickDate("2026年", "12月", "17日");
        View status = calendar.findViewById(R.id.fl_price_content);
        // An empty day puts the empty view, found through its message text, into the status
        // container.
        TestApp.waitUntil(() -> status.findViewById(R.id.textViewMessage) != null);
        assertEquals("20261217", calendar.calenderView.getCurrentDay().dateText);
        assertEquals(0, dataList.getAdapter().getCount());
        assertEquals(0, eventList.getAdapter().getCount());

        // 点击重试 asks the server for the day again
        List<String> loaded = new CopyOnWriteArrayList<>();
        // The listener is added after the first load, so only requests made by the retry are
        // recorded. The copy-on-write list lets the wait's stream read safely while the finish
        // callback appends.
        RestClientHolder.getInstance().client.getRequestQueue().addRequestFinishedListener(
                request -> loaded.add(request.getUrl()));
        status.findViewById(R.id.btn_empty_data).performClick();
        // The retry must ask for the data endpoint with the same day's date parameter, not just
        // any request.
        TestApp.waitUntil(() -> loaded.stream()
                .anyMatch(url -> url.contains("financedata") && url.contains("date=20261217")));
    }

    @Test
    public void failedLoadThenEmptyRetryShowsEmptyView() throws Exception {
        // opened again while the network is down: its first load fails
        WebApiServer.setOffline(true);
        // A new activity is built from the same intent after the server goes offline, so its first
        // load is the one that fails.
        calendar = Robolectric.buildActivity(FinanceCalenActivity.class, calendar.getIntent()).setup().get();
        pickDate("2026年", "12月", "17日");
        View status = calendar.findViewById(R.id.fl_price_content);
        TestApp.waitUntil(() -> status.findViewById(R.id.ll_view_error) != null);
        // The server comes back before the error view is clicked, so the retry succeeds and shows
        // the day's empty view instead of the error again.
        WebApiServer.setOffline(false);
        status.findViewById(R.id.ll_view_error).performClick();
        TestApp.waitUntil(() -> status.findViewById(R.id.textViewMessage) != null);
        // The message's parent must be visible, not merely attached, for the empty view to count
        // as shown.
        assertEquals(View.VISIBLE, ((View) status.findViewById(R.id.textViewMessage).getParent()).getVisibility());
    }

    @Test
    public void dayWheelOffersTheDaysOfTheChosenMonth() throws Exception {
        calendar.findViewById(R.id.tv_finance_pick_date).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NumberPicker day = content.findViewById(R.id.np_day);
        step(content.findViewById(R.id.np_year), "2025年");
        step(content.findViewById(R.id.np_month), "2月");
        step(day, "1日");
        // Stepping down from the 1st wraps to the month's last day, which is the 28th in the
        // non-leap February chosen above.
        day.findViewById(R.id.np__decrement).performClick();
        assertEquals("28日", day.inputText.getText().toString());
        step(content.findViewById(R.id.np_year), "2024年");
        // After the year changes to a leap year, the day wheel's range grows, so stepping up from
        // the 28th gives the 29th instead of wrapping to the 1st.
        day.findViewById(R.id.np__increment).performClick();
        assertEquals("29日", day.inputText.getText().toString());
        content.findViewById(R.id.btn_date_confirm).performClick();
        assertEquals("20240229", calendar.calenderView.getCurrentDay().dateText);
    }

    /** Opens the date picker, steps each wheel to the value (a long press steps too), confirms. */
    private void pickDate(String year, String month, String day) throws Exception {
        calendar.findViewById(R.id.tv_finance_pick_date).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        NumberPicker dayPicker = content.findViewById(R.id.np_day);
        int before = dayPicker.getValue();
        // A long press on the increment button steps the wheel as well; idling runs the posted
        // step.
        dayPicker.findViewById(R.id.np__increment).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        int monthDays = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH); // the wheel opens on today
        // Exactly one step is expected, wrapping at the month's length. For example, a value of 5
        // in a 31-day month becomes 6, and a value of 30 becomes 31 % 31 = 0.
        assertEquals((before + 1) % monthDays, dayPicker.getValue());
        step(content.findViewById(R.id.np_year), year);
        step(content.findViewById(R.id.np_month), month);
        step(dayPicker, day);
        content.findViewById(R.id.btn_date_confirm).performClick();
        assertFalse(popup.isShowing());
    }

    private static void step(NumberPicker picker, String value) {
        // Steps down only, relying on the wheel wrapping round to reach a value above the current
        // one. A value the wheel never shows keeps this loop running forever.
        while (!value.equals(picker.inputText.getText().toString())) {
            picker.findViewById(R.id.np__decrement).performClick();
        }
    }
}
