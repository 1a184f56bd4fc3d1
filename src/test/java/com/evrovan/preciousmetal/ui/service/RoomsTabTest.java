/*
 * Starts the app logged out, switches to the rooms tab and waits until the room gallery, the live
 * line and the silver quote have all been filled from the servers that StubServers.startAll brings
 * up. It then taps the first room twice on the same screen. The first tap, with no saved user,
 * must start LoginActivity. The second, after RoomFlow.logIn saves a user, must start
 * ServiceDetailActivity for a result, with the tapped room attached.
 */
package com.evrovan.preciousmetal.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.model.StaffItem;
import com.evrovan.preciousmetal.ui.mine.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.StubServers;

/** The rooms tab: the gallery, latest live item and silver quote; opening a room. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTabTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void roomsTabShowsRoomsLatestLiveAndQuoteThenOpensRoom() throws Exception {
        StubServers.startAll();
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.rb_main_rooms).performClick();
        Gallery gallery = main.findViewById(R.id.gl_service_rooms);
        TextView live = main.findViewById(R.id.tv_service_live);
        TextView quote = main.findViewById(R.id.tv_service_quote);
        // The three views fill from separate loads, so the wait covers all three; waiting on the
        // gallery alone could read an empty live line or quote.
        TestApp.waitUntil(() -> gallery.getChildCount() > 0 && live.length() > 0 && quote.length() > 0);
        // the price server's current XAGUSD quote: name, price, change and change in per cent
        assertTrue(quote.getText().toString(), quote.getText().toString().matches("现货白银 \\d+(\\.\\d+)? -?\\d+(\\.\\d+)? \\(-?\\d+\\.\\d+%\\)"));
        // An exact match, so this fails whenever the servers' live item changes.
        assertEquals("黄金第22条解答：区间操作为主。", live.getText().toString());

        // logged out: login
        gallery.performItemClick(gallery.getSelectedView(), 0, 0);
        // The shadow queues the activities that main started; each getNext call takes one, so the
        // second tap below reads its own intent and not the login one.
        ShadowActivity shadow = shadowOf(main);
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // logged in: the room's detail screen, for a result
        RoomFlow.logIn("10001", "张伟");
        // The same tap as before; only the saved login differs, so it alone picks between the
        // login screen and the room.
        gallery.performItemClick(gallery.getSelectedView(), 0, 0);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(ServiceDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        // When a support Fragment starts an activity for a result, the fragment's index rides in
        // the upper 16 bits of the request code; masking with 0xffff keeps the code the screen
        // asked for, here 1.
        assertEquals(1, started.requestCode & 0xffff);
        // The tapped room travels as a Serializable StaffItem under this key, so the name shows
        // that position 0 is the room that was sent.
        StaffItem room = (StaffItem) started.intent.getSerializableExtra("intent_extra_room");
        assertEquals("炒赢之家", room.Name);
    }
}
