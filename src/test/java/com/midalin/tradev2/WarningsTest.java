/*
 * Adds, edits, stops and deletes a price warning from row 4 of the More menu. It checks both the
 * list on screen and the rows that WarningDao loads from the database. The save helpers fill an
 * open editor's threshold and time window, submit it, and wait for the page change.
 * WarningAlertTest reuses them to set up its windows.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.tradev2.warning.AlertRule;
import com.midalin.tradev2.warning.WarningDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServers;

/** Price warnings (More row 4) kept in SQLite for the account: add, edit, stop, delete. */
@RunWith(RobolectricTestRunner.class)
public class WarningsTest {
    /** Saves the editor shown with the given threshold and window; returns the page it goes back to. */
    static View save(Main main, String value, int fromHour, int toHour) throws InterruptedException {
        // The window ends on the hour. For example, 9 and 15 give a window from 09:00 to 15:00.
        return save(main, value, fromHour, toHour, 0);
    }

    static View save(Main main, String value, int fromHour, int toHour, int toMinute) throws InterruptedException {
        // The editor is recognised by its btnConfig button, which is also the submit button
        // pressed below.
        View editor = More.page(main, R.id.btnConfig);
        // Runs pending main-thread work before the fields are written.
        ShadowLooper.idleMainLooper();
        ((EditText) editor.findViewById(R.id.etValue)).setText(value);
        More.pickTime(editor.findViewById(R.id.btn_start), fromHour, 0);
        More.pickTime(editor.findViewById(R.id.btn_end), toHour, toMinute);
        editor.findViewById(R.id.btnConfig).performClick();
        // The editor counts as closed once any other page is current. The page returned is the
        // list after a new warning, or the detail page after an edit, as checked below.
        TradeFlow.waitFor(() -> More.current(main) != editor);
        return More.current(main);
    }

    @Test
    public void addEditStopAndDeleteWarning() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        View list = More.open(main, 4, R.id.btnNew);
        list.findViewById(R.id.btnNew).performClick();
        save(main, "4000", 9, 15);
        ListView rows = list.findViewById(R.id.lisView);
        assertEquals(1, rows.getAdapter().getCount());
        // The stored rows must match the single list row.
        assertEquals(1, WarningDao.getInstance().loadWarnings().size());

        rows.performItemClick(null, 0, 0);
        View detail = More.page(main, R.id.btnUpdate);
        ListView items = detail.findViewById(R.id.lisView);
        // Entry 2 of the detail list holds the condition, the price side and the threshold.
        assertEquals("买价> 4000", ((TextView) items.getAdapter().getView(2, null, items)
                .findViewById(R.id.tvContent)).getText().toString());
        detail.findViewById(R.id.btnUpdate).performClick();
        // Editing goes back to the same detail page that opened the editor, not to the list.
        assertEquals(detail, save(main, "4100", 8, 16));
        // Entry 4 shows the window as zero-padded hours and minutes, so 8 and 16 become 08:00 and
        // 16:00.
        assertEquals("08:00 到 16:00", ((TextView) items.getAdapter().getView(4, null, items)
                .findViewById(R.id.tvContent)).getText().toString());
        detail.findViewById(R.id.btnStart).performClick();
        // After the tap on btnStart, the stored rule reads as disabled (0).
        assertEquals(0, ((AlertRule) WarningDao.getInstance().loadWarnings().get(0)).getEnabled());

        detail.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TradeFlow.waitFor(() -> More.current(main) == list);
        assertEquals(0, rows.getAdapter().getCount());
        // With no warnings left, loadWarnings returns null rather than an empty list.
        assertTrue(WarningDao.getInstance().loadWarnings() == null);
    }
}
