/*
 * Simulates a cold start with a stored login. A message is posted before any app code asks for it,
 * the user JSON is written through UserPrefs, and Application.onCreate is run again with in-memory
 * state cleared. The checks then show that onCreate logs the chat client in as the saved user,
 * that the held message arrives as a counted notification, and that a tap on it opens its list.
 */
package com.evrovan.preciousmetal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.mine.GuoXinMessageActivity;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;
import stubs.web.MessageEndpoints;

/** When the app starts with a saved user, that user's chat messages (and those held) notify too. */
@RunWith(RobolectricTestRunner.class)
public class ChatRestartTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void savedUserIsNotifiedAfterRestart() throws Exception {
        StubServers.startAll();
        // sent while the app is not running: the chat server holds it
        MessageEndpoints.post("10002", "4", "{\"Content\":\"春节休市安排\"}");
        // Only ID is filled in; Gson writes the object as the saved-login JSON that the app reads
        // back on start.
        UserInfo user = new UserInfo();
        user.ID = "10002";
        UserPrefs.getInstance().setLoginUser(new Gson().toJson(user));
        PreciousMetalAplication app = PreciousMetalAplication.getInstance();
        // With currentUser null and the UserPrefs singleton dropped, onCreate can only find the
        // user in the stored preferences, which is what a new process would see.
        app.currentUser = null;
        TestApp.clearStatics();
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The chat user name is the user ID with a "u" prefix: 10002 becomes u10002.
        assertEquals("u10002", EMChatManager.getInstance().getCurrentUser());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(1);
        // Kind "4" gives the "【国信消息】" prefix in front of the Content field.
        assertEquals("【国信消息】春节休市安排", shadowOf(notice).getContentText().toString());
        assertEquals(1, UserPrefs.getInstance().getGuoXinCount());
        notice.contentIntent.send();
        assertEquals(GuoXinMessageActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
