package com.midalin.tradev2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midalin.tradev2.control.LoginManager;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The trade module's More tab as a user reaches it: the app's start, the trade login, the 更多 tab and its pages. */
final class More {
    private More() {
    }

    /** Logs in from the app's start and waits until Main has built its tabs. */
    static Main login(String account, String password) throws Exception {
        return login(TradeFlow.openEnter(), account, password);
    }

    /** Logs in on the login screen given and waits until Main has started. */
    static Main login(ActivityController<Enter> enter, String account, String password) throws Exception {
        if (Main.getInstance() != null) { // an earlier test's session: its polls stop
            LoginManager.getInstance().logout();
        }
        Main main = TradeFlow.login(enter.get(), account, password).get();
        settle(main);
        return main;
    }

    /** Waits for the end of Main's start (the last-login toast) and agrees to the risk prompts it shows. */
    static void settle(Main main) throws InterruptedException {
        TradeFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && current(main) != null);
        RiskPromptManager prompts = RiskPromptManager.getInstance();
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            if (prompts.riskDialog != null && prompts.riskDialog.isShowing()) {
                prompts.riskDialog.findViewById(R.id.gree).performClick();
                end = System.currentTimeMillis() + 2000;
            }
        }
    }

    /** The page the Main window shows now. */
    static View current(Main main) {
        return ((LinearLayout) main.findViewById(R.id.container)).getChildAt(0);
    }

    /** Taps the 更多 tab and a row of its menu, and waits for a page that has the given view. */
    static View open(Main main, int row, int viewId) throws InterruptedException {
        main.findViewById(R.id.ab4).performClick();
        View more = current(main);
        ListView menu = more.findViewById(R.id.listView);
        menu.performItemClick(null, row, row);
        TradeFlow.waitFor(() -> current(main) != more && current(main).findViewById(viewId) != null);
        return current(main);
    }

    /** Goes back with the pages' back buttons to the More tab's menu. */
    static void back(Main main) {
        for (View back = current(main).findViewById(R.id.back); back.getVisibility() == View.VISIBLE;
                back = current(main).findViewById(R.id.back)) {
            back.performClick();
        }
    }

    /** Waits until the page shown has the given view, and returns the page. */
    static View page(Main main, int viewId) throws InterruptedException {
        TradeFlow.waitFor(() -> current(main).findViewById(viewId) != null);
        return current(main);
    }

    /** Taps a row of the list shown (a menu of the More tab's pages) and waits for a page that has the given view. */
    static View tap(Main main, int row, int viewId) throws InterruptedException {
        View from = current(main);
        ListView list = from.findViewById(R.id.listView);
        list.performItemClick(null, row, row);
        TradeFlow.waitFor(() -> current(main) != from && current(main).findViewById(viewId) != null);
        return current(main);
    }

    /** Taps the button and returns the message of the dialog it leads to. */
    static String alertOf(View button) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        return TradeFlow.alertAfter(before);
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a date icon and picks the day so many days from today in the picker it opens. */
    static void pickDate(View icon, int days) {
        icon.performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a time button and picks the time in the picker it opens. */
    static void pickTime(View button, int hour, int minute) {
        button.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
