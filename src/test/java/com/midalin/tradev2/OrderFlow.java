package com.midalin.tradev2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.tradev2.control.PollState;
import com.midalin.tradev2.control.trading.PollingThread;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubs.StubServers;

/** The trade module logged in as the first seeded account, for the order, query and account pages. */
public final class OrderFlow {
    public static final String ACCOUNT = "800100000000001";
    private static Dialog answered;
    /** The login screen of the last login(), to resume once Main has finished. */
    public static ActivityController<Enter> enter;

    private OrderFlow() {
    }

    /** Main after the login has finished (its risk prompt put aside), the quotes loaded. */
    public static Main login() throws Exception {
        return login(0, ACCOUNT, "123456");
    }

    /** The same for the third seeded account, of the second environment (模拟交易), which holds 21 pending orders. */
    public static Main loginToSecondEnvironment() throws Exception {
        return login(1, "800100000000003", "111111");
    }

    private static Main login(int environment, String account, String password) throws Exception {
        StubServers.startAll();
        // the polls of an earlier test's session in this JVM stop, as its logout would stop them
        if (PollState.getInstance() != null) {
            PollState.getInstance().stop();
        }
        if (PollingThread.getInstance() != null) {
            PollingThread.getInstance().stop();
        }
        enter = TradeFlow.openEnter();
        if (environment > 0) {
            enter.get().findViewById(R.id.environment_text).performClick();
            ListView environments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.listview_bank);
            environments.performItemClick(null, environment, environment);
        }
        Main main = TradeFlow.login(enter.get(), account, password).get();
        TradeFlow.waitFor(() -> main.isSucesslLogin);
        if (Float.valueOf(SessionInfo.getVersion()) >= 1.8f) { // servers from 1.8 on ask for the risk prompts
            TradeFlow.waitFor(() -> RiskPromptManager.getInstance() != null
                    && RiskPromptManager.getInstance().riskDialog != null
                    && RiskPromptManager.getInstance().riskDialog.isShowing());
            RiskPromptManager.getInstance().riskDialog.dismiss();
        }
        return main;
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        TradeFlow.waitFor(condition);
    }

    public static void tap(Main main, int id) {
        View v = main.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + main.getResources().getResourceEntryName(id) + " on the page shown");
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(Main main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Taps row position of the list with the given id on the page shown. */
    public static void item(Main main, int listId, int position) {
        ListView list = main.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the footer (更多) of the list with the given id; false when the list shows none. */
    public static boolean more(Main main, int listId) {
        ListView list = main.findViewById(listId);
        if (list.getFooterViewsCount() == 0) {
            return false;
        }
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        ShadowLooper.idleMainLooper();
        return true;
    }

    /** Taps the view with the given id in the header of the list with the given id. */
    public static void tapInHeader(Main main, int listId, int id) {
        ListView list = main.findViewById(listId);
        list.getAdapter().getView(0, null, list).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The rows of the list with the given id, headers and footers left out. */
    public static int rows(Main main, int listId) {
        ListView list = main.findViewById(listId);
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The texts of row position of the list with the given id, joined by spaces. */
    public static String row(Main main, int listId, int position) {
        ListView list = main.findViewById(listId);
        StringBuilder text = new StringBuilder();
        texts(list.getAdapter().getView(position, null, list), text);
        return text.toString().trim();
    }

    private static void texts(View v, StringBuilder text) {
        if (v instanceof TextView) {
            text.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /**
     * The message of the newest dialog with a message that shows, once one other than the last one answered by ok()
     * shows (a loading dialog opened after it may hide it from getLatestDialog).
     */
    public static String alert() throws InterruptedException {
        Dialog[] found = new Dialog[1];
        TradeFlow.waitFor(() -> (found[0] = shownAlert()) != null && found[0] != answered);
        return ((TextView) found[0].findViewById(android.R.id.message)).getText().toString();
    }

    private static Dialog shownAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(android.R.id.message) != null) {
                return d;
            }
        }
        return null;
    }

    /** Taps the positive button of the dialog showing now. */
    public static void ok() {
        answered = shownAlert();
        ((AlertDialog) answered).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
