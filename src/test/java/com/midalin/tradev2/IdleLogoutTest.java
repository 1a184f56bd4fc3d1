/*
 * Checks the idle logout driven by the "out_time" setting, and the guard that finishes a recreated
 * login screen. After a login, the test reads the alarm Main scheduled and checks that it falls
 * one minute after the login. It then fires the alarm by hand and checks that Main finishes.
 * Finally it expects Enter, once resumed, to show the idle message.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

/** The idle logout after the trade settings' time, and BaseActivity's restart guard. */
@RunWith(RobolectricTestRunner.class)
public class IdleLogoutTest {
    @Test
    public void idleTimeLogsOut() throws Exception {
        StubServers.startAll();
        // settings "out_time" index 0: one minute
        RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE).edit()
                .putInt("out_time", 0).commit();
        ActivityController<Enter> enter = TradeFlow.openEnter();
        // Taken before the login, so the alarm, set some moment later, must trigger no earlier
        // than this plus 60000 ms and no later than now plus 60000 ms.
        long before = System.currentTimeMillis();
        Main main = TradeFlow.login(enter.get(), "800100000000001", "123456").get();
        TradeFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // set one minute after a moment of the login
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 60000);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
        // Sends the alarm's PendingIntent directly instead of waiting a minute; Main is expected
        // to finish on it.
        alarm.operation.send();
        TradeFlow.waitFor(main::isFinishing);

        // Pausing and resuming Enter is where the idle message appears once Main is gone.
        enter.pause().resume();
        assertEquals("由于您长时间未操作,请重新登录", TradeFlow.alertAfter(null));
    }

    @Test
    public void restoredLoginScreenFinishes() throws Exception {
        StubServers.startAll();
        ActivityController<Enter> enter = TradeFlow.openEnter();
        // recreate() stands for a restore by the system; the guard must finish this Enter at once.
        enter.recreate();
        assertTrue(enter.get().isFinishing());
    }
}
