package com.midalin.tradev2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.midalin.tradev2.control.AccountState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.trade.TradeServer;

/** The trade module as a user reaches it: the app's main screen, its trade entry, the login screen, Main. */
final class TradeFlow {
    private TradeFlow() {
    }

    /** Idles the main looper until the condition holds (the replies come on background threads), at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The activity that the given one started next, once it has asked for one; built and resumed. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assert intent[0].getComponent().getClassName().equals(type.getName()) : intent[0];
        return Robolectric.buildActivity(type, intent[0]).setup();
    }

    /** Taps the trade entry of the app's main screen and follows it to the login screen. */
    static ActivityController<Enter> openEnter() throws Exception {
        Activity main = AppLauncher.launch().get();
        main.findViewById(com.evrovan.preciousmetal.R.id.main_tab_trade).performClick();
        return next(main, Enter.class);
    }

    /**
     * Waits until the login screen shows the captcha it asked for last (picking an environment asks for a new one)
     * and returns the code the server issued for it.
     */
    static String captcha(Enter enter) throws Exception {
        Field shown = Enter.class.getDeclaredField("codeId");
        Field asked = AccountState.class.getDeclaredField("cid");
        shown.setAccessible(true);
        asked.setAccessible(true);
        String[] code = new String[1];
        waitFor(() -> {
            try {
                Object cid = shown.get(enter);
                return enter.findViewById(R.id.img).isShown() && cid.equals(asked.get(AccountState.getInstance()))
                        && (code[0] = TradeServer.captcha((String) cid)) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return code[0];
    }

    static void fill(Enter enter, String account, String password, String code) {
        ((EditText) enter.findViewById(R.id.account)).setText(account);
        ((EditText) enter.findViewById(R.id.password)).setText(password);
        ((EditText) enter.findViewById(R.id.imgcode)).setText(code);
    }

    /** Logs in on the login screen with the captcha it shows and returns the Main it opens. */
    static ActivityController<Main> login(Enter enter, String account, String password) throws Exception {
        fill(enter, account, password, captcha(enter));
        enter.findViewById(R.id.login).performClick();
        return next(enter, Main.class);
    }

    /** The message of the first dialog with a message shown after the given one (null: any). */
    static String alertAfter(Dialog before) throws InterruptedException {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != before && d.isShowing() && d.findViewById(android.R.id.message) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void tapOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
