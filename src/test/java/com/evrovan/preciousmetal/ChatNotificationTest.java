/*
 * End-to-end chat test over the stub servers. It first logs in through the Mine tab and
 * LoginActivity. It then posts messages for user 10001 through MessageEndpoints, whose second
 * argument picks the kind, as the asserted texts show. Each kind is followed through the
 * notification it raises, its unread count in UserPrefs, the red dot on the still-open main
 * activity, and the list its tap opens. The steps depend on order: notifications and started
 * intents pile up across the test, and the MsgSetting preference written halfway changes the later
 * notification.
 */
package com.evrovan.preciousmetal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.evrovan.preciousmetal.ui.MainActivity;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.mine.CounselorReplyActivity;
import com.evrovan.preciousmetal.ui.mine.ImmedSuggestActivity;
import com.evrovan.preciousmetal.ui.mine.LoginActivity;
import com.evrovan.preciousmetal.util.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.StubServers;
import stubs.web.MessageEndpoints;

/**
 * A chat message pushed to the logged-in user becomes a notification, an unread count and the Mine
 * tab's red dot; tapping it opens the matching list. The chat server removing the account logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    /**
     * Drops the UserPrefs singleton so unread counts and the saved login do not leak into the next
     * test in this JVM.
     */
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void pushedMessagesNotifyAndOpenTheirList() throws Exception {
        StubServers.startAll();
        Application app = RuntimeEnvironment.getApplication();
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.tv_mine_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Visits every fragment of the login screen and fills only the one whose view holds the
        // username field; fragments without a view or without that field are skipped.
        for (android.support.v4.app.Fragment page : login.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewById(R.id.et_username) != null) {
                ((EditText) page.getView().findViewById(R.id.et_username)).setText("zhangwei");
                ((EditText) page.getView().findViewById(R.id.et_password)).setText("gold2026");
                page.getView().findViewById(R.id.tv_account_login).performClick();
            }
        }
        // The login goes over the network in the background; LoginActivity finishing is the sign
        // that it succeeded.
        TestApp.waitUntil(login::isFinishing);

        // Posted for 10001, the account just logged in. Kind "1" with Content becomes the text
        // "【即时建议】" + Content checked below.
        MessageEndpoints.post("10001", "1", "{\"Teacher\":\"王老师\",\"Content\":\"黄金回踩做多\"}");
        // Delivers the message callbacks queued on the main thread before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification suggestion = shown.get(0);
        assertEquals("贵金属", shadowOf(suggestion).getContentTitle().toString());
        assertEquals("【即时建议】黄金回踩做多", shadowOf(suggestion).getContentText().toString());
        // Pattern {0, 500} means no delay, then 500 ms of vibration. At this point the zhendong
        // setting has not been written, and vibration is on.
        assertArrayEquals(new long[]{0, 500}, suggestion.vibrate);
        assertEquals(Uri.parse("android.resource://com.evrovan.preciousmetal/2131099650"), suggestion.sound);
        // The count is 1, and the red dot below is VISIBLE on main without main being resumed.
        assertEquals(1, UserPrefs.getInstance().getImmedSuggestCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_advise_newMsg).getVisibility());

        // tapping it opens 即时建议, which clears the count and the red dot
        suggestion.contentIntent.send();
        // send() starts the activity from the application context, so the intent is read from the
        // application's shadow, not from main's.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ImmedSuggestActivity.class.getName(), open.getComponent().getClassName());
        // Building and idling the opened list screen is what resets the count to 0 and hides the
        // dot, as the next two checks show.
        Robolectric.buildActivity(ImmedSuggestActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, UserPrefs.getInstance().getImmedSuggestCount());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_advise_newMsg).getVisibility());

        // with vibration turned off in the message settings, a counselor reply comes without it
        app.getSharedPreferences("MsgSetting", Context.MODE_PRIVATE).edit().putBoolean("zhendong", false).commit();
        // This is written after the commit() of zhendong=false above, which stores the setting
        // synchronously before this reply arrives.
        MessageEndpoints.post("10001", "2", "{\"AnswerName\":\"王老师\",\"Question\":\"还能追吗？\",\"Answer\":\"不建议追高\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by notification id rather than by position, because the suggestion's
        // notification is still held by the manager.
        Notification reply = shadowOf(manager).getNotification(2);
        assertEquals("【顾问回复】不建议追高", shadowOf(reply).getContentText().toString());
        // With zhendong false the notification carries no vibrate pattern at all, rather than an
        // empty one.
        assertNull(reply.vibrate);
        assertEquals(1, UserPrefs.getInstance().getCounselorReplyCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_reply_newMsg).getVisibility());
        reply.contentIntent.send();
        assertEquals(CounselorReplyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the chat server removes the account: logged out, and the main screen is brought up saying why
        EMChatManager.getInstance().disconnect(-1023);
        // Delivers the disconnect callback the chat client posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PreciousMetalAplication.getInstance().currentUser);
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_login).getVisibility());
        // The two earlier started intents were taken at the send() calls above, so the next one is
        // the relaunch of MainActivity caused by the disconnect.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("extra_account_type", 0));
    }
}
