/*
 * Covers the price-alarm screen and the alarm push in two flows. The first flow logs a user in by
 * writing their data to `UserPrefs`, opens the alarms as a notification would, and deletes rows
 * from the Local and Mobile fragments by swiping. It then sends the alarm broadcast that reloads
 * both lists. The second flow logs in through the login screen, opens the prices tab so incoming
 * ticks trigger an alarm, and follows the resulting notification back to the alarms. `deleteRow`
 * swipes with real touch events because the delete button sits in a menu that only opens after a
 * swipe.
 */
package com.evrovan.preciousmetal.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.customview.swipemenulistview.SwipeMenuLayout;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.mine.LoginActivity;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.StubServers;

/** The price alarms, opened as the price-alarm chat notification opens them; the alarm push. */
@RunWith(RobolectricTestRunner.class)
public class PriceAlarmTest {
    @After
    public void tearDown() throws Exception {
        // Clears the logged-in user and other static state, so the next test starts logged out.
        TestApp.clearStatics();
    }

    @Test
    public void swipeDeletesRefusedDeleteStaysBroadcastRefreshes() throws Exception {
        StubServers.startAll();
        // The launch sets up the app; the activity it returns is not needed.
        AppLauncher.launch();
        UserInfo user = new UserInfo();
        user.ID = "10001";
        // Storing the serialized user with only an ID is enough for the screen to treat that user
        // as logged in; no login screen is involved.
        UserPrefs.getInstance().setLoginUser(new Gson().toJson(user));
        // These flags match how a notification starts this activity from the application context
        // rather than from an activity.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), PriceAlarmActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PriceAlarmActivity alarms = Robolectric.buildActivity(PriceAlarmActivity.class, notification).setup().get();
        // Both fragments use the same list id, so each list is found through its own fragment's
        // view.
        ListView local = alarms.fragments.get(0).getView().findViewById(R.id.lv_price_alarm);
        ListView mobile = alarms.fragments.get(1).getView().findViewById(R.id.lv_price_alarm);
        TestApp.waitUntil(() -> local.getAdapter().getCount() == 2 && mobile.getAdapter().getCount() == 1);

        // the same alarm stands in both lists: deleting it in Local removes it on the server
        deleteRow(local, 1);
        TestApp.waitUntil(() -> local.getAdapter().getCount() == 1);
        assertTrue(((TextView) local.getChildAt(0).findViewById(R.id.tv_alarm_item)).getText().toString().contains("涨到 7500"));

        // the Mobile list still shows it: the server refuses, the row stays with a message
        alarms.findViewById(R.id.rb_alarm_mobile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        deleteRow(mobile, 0);
        TestApp.waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mobile.getAdapter().getCount());

        // a price alarm broadcast reloads both lists: Mobile is empty now
        alarms.sendBroadcast(new Intent("action_notify").addCategory("category_guoxin_guijinshu")
                .putExtra("extra_notify_type", 14));
        View status = alarms.fragments.get(1).getView().findViewById(R.id.fl_price_content);
        // After the reload the Mobile fragment shows its empty view, found through its message
        // text.
        TestApp.waitUntil(() -> status.findViewById(R.id.textViewMessage) != null);
        assertEquals(0, mobile.getAdapter().getCount());
        assertEquals(1, local.getAdapter().getCount());
    }

    @Test
    public void alarmReachedByTheNextTicksIsPushedAndItsNotificationOpensTheAlarms() throws Exception {
        StubServers.startAll();
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.tv_mine_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        for (Fragment page : login.getSupportFragmentManager().getFragments()) {
            // The login fragment is found by its username field, since the fragment manager holds
            // more than one fragment.
            if (page.getView() != null && page.getView().findViewById(R.id.et_username) != null) {
                ((EditText) page.getView().findViewById(R.id.et_username)).setText("lina");
                ((EditText) page.getView().findViewById(R.id.et_password)).setText("silver88");
                page.getView().findViewById(R.id.tv_account_login).performClick();
            }
        }
        // The login screen finishes once the login succeeds, which is the signal that the user is
        // logged in.
        TestApp.waitUntil(login::isFinishing);

        // the prices tab trades XAGUSD's next ticks (7452, 7452): they reach lina's 涨到 7450, once;
        // they reach her 跌到 7460 too, but that one has expired
        main.findViewById(R.id.rb_main_price).performClick();
        RecyclerView bars = main.findViewById(R.id.rv_price_quotes);
        // Waiting for the bars also lets the stub ticks arrive, and those ticks are what trigger
        // the alarm.
        TestApp.waitUntil(() -> bars.getAdapter().getItemCount() >= 5);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is shown: the reached alarm fires once and the expired alarm
        // does not fire.
        assertEquals(1, shown.size());
        assertEquals("【报警提醒】现货白银涨到7450", shadowOf(shown.get(0)).getContentText().toString());

        // Sending the pending intent records the start on the application's shadow, where the next
        // line reads it.
        shown.get(0).contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PriceAlarmActivity.class.getName(), open.getComponent().getClassName());
        PriceAlarmActivity alarms = Robolectric.buildActivity(PriceAlarmActivity.class, open).setup().get();
        ListView local = alarms.fragments.get(0).getView().findViewById(R.id.lv_price_alarm);
        TestApp.waitUntil(() -> local.getAdapter().getCount() == 2);
    }

    /** Drags the row to the left until its menu opens, then taps the menu's delete button. */
    private static void deleteRow(ListView list, int position) {
        // List children cover only the visible rows, so the position is made relative to the first
        // visible one.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 20 pixels, 10 ms apart, drag the row 200 pixels left from 10 pixels
            // inside the right edge.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 20, y, 0));
        }
        // The release comes at 120 ms, 200 pixels from the start, which is far enough for the menu
        // to stay open.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
        SwipeMenuLayout layout = (SwipeMenuLayout) row;
        assertTrue(layout.isOpen());
        // The menu's first child is the delete button.
        layout.getMenuView().getChildAt(0).performClick();
    }
}
