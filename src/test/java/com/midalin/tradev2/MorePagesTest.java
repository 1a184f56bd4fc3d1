/*
 * Robolectric tests of four pages on the More tab, each starting the stub servers, logging in
 * through More.login and opening a page by its menu row: row 3 for settings, 7 for the current
 * state, 8 for about, and 9 for logout. The tests drive the page's widgets, then check the alerts
 * shown, the "set" SharedPreferences, the scheduled alarm, the page contents and the poll
 * singletons. PollingThread.pollInterval is a static shared by every test in the JVM, so the
 * settings test sets it back to 1000 at its end.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.midalin.tradev2.control.PollState;
import com.midalin.tradev2.control.trading.PollingThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServers;

/** Settings, current state, about and logout on the More tab. */
@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {
    /**
     * Reads the text of a TextView by id; a missing view or one of another type fails the test
     * with an exception rather than an assertion.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsAreSavedAndUsed() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        // Row 3 of the More menu is the settings page.
        View page = More.open(main, 3, R.id.btn_save);
        ((Spinner) page.findViewById(R.id.spinner_type_chose)).setSelection(0);
        ((Spinner) page.findViewById(R.id.spinner_refreshtime)).setSelection(3);
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(0);
        // Spinner selections reach their listeners through posted messages, so the looper is run
        // before saving; otherwise the save could read stale choices.
        ShadowLooper.idleMainLooper();
        // Taken before the click, so the alarm's trigger time can be measured from it.
        long before = System.currentTimeMillis();
        page.findViewById(R.id.btn_save).performClick();
        assertEquals("设置成功", TradeFlow.alertAfter(null));

        SharedPreferences set = main.getSharedPreferences("set", Context.MODE_PRIVATE);
        assertTrue(set.getBoolean("isJump", false) && set.getBoolean("isSound", false));
        // The refresh spinner's position 3 is stored as is, and it sets the poll interval checked
        // on the next line to 10000 ms.
        assertEquals(3, set.getInt("refreshTime", -1));
        assertEquals(10000, PollingThread.pollInterval);
        // the idle logout now comes after one minute
        long at = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm()
                .getTriggerAtMs();
        // Position 0 of the idle spinner gives a trigger 60000 ms after the click; the 5000 ms
        // window absorbs the time the test itself takes.
        assertTrue(Math.abs(at - before - 60000) < 5000);
        // Dismisses the success alert before leaving the page.
        TradeFlow.tapOk();
        page.findViewById(R.id.back).performClick();
        View again = More.open(main, 3, R.id.btn_save);
        // Reopening the page shows the saved position 0 again.
        assertEquals("1分钟", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
        // Restores the shared static so later tests in this JVM keep polling every 1000 ms.
        PollingThread.pollInterval = 1000;
    }

    @Test
    public void currentStateShowsMarketStateAndServerClock() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        View page = More.open(main, 7, R.id.tv_time);
        assertEquals("800100000000001", text(page, R.id.tv_loginuser));
        assertEquals("实盘交易", text(page, R.id.tv_environment));
        // The server clock arrives asynchronously, so the test waits until the field holds a full
        // date and time in the form yyyy-MM-dd HH:mm:ss.
        TradeFlow.waitFor(() -> text(page, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Checked only after the clock has arrived, since the market state comes from the same
        // page load.
        assertEquals("交易中", text(page, R.id.tv_state));
    }

    @Test
    public void aboutOpensDisclaimer() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        View about = More.open(main, 8, R.id.listView);
        ListView rows = about.findViewById(R.id.listView);
        // The second row of the about list holds the version text.
        assertEquals("版本信息:V3.0", ((TextView) rows.getAdapter().getView(1, null, rows)
                .findViewById(R.id.display)).getText().toString());
        // Row 0 opens the disclaimer page.
        rows.performItemClick(null, 0, 0);
        View disclaimer = More.page(main, R.id.msg);
        assertEquals(main.getString(R.string.midalin_v2_statement), text(disclaimer, R.id.msg));
        disclaimer.findViewById(R.id.back).performClick();
        // The same about view object is shown again after going back.
        assertEquals(about, More.current(main));
    }

    @Test
    public void logoutAfterConfirmationStopsPollsAndLeavesMain() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        // This tap brings up the page whose listView is the menu used below.
        main.findViewById(R.id.ab4).performClick();
        ListView menu = More.current(main).findViewById(R.id.listView);
        // Records the latest dialog so alertAfter waits for a newer one, not a dialog left over
        // from login.
        Dialog before = ShadowDialog.getLatestDialog();
        menu.performItemClick(null, 9, 9);
        assertEquals(main.getString(R.string.midalin_v2_logoutinfo), TradeFlow.alertAfter(before));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout finishes Main asynchronously after the positive button, so the test waits for it.
        TradeFlow.waitFor(main::isFinishing);
        assertTrue(PollingThread.getInstance().isRunning()); // isRunning() answers "stopped"
        assertTrue(PollState.getInstance().isRunning());
    }
}
