/*
 * Tests of the account screen reached from the Mine tab's nickname row after a real login through
 * the stub servers. One reads the profile and logs out; the other changes the password with an SMS
 * code. Each test starts with logIn, which starts the stub servers, launches the app anew and
 * waits for LoginActivity to finish. openAccount builds the screen from the intent that main
 * started. The password change is checked outside the UI by loginStatus, which calls UserApi.login
 * directly.
 */
package com.evrovan.preciousmetal.ui.mine;

import static com.evrovan.preciousmetal.ui.mine.RegisterTest.setText;
import static com.evrovan.preciousmetal.ui.mine.RegisterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.common.api.UserApi;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;
import stubs.web.WebApiServer;

/** The account management screen (profile, logout) and the password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void profileThenLogout() throws Exception {
        Activity main = logIn("zhangwei", "gold2026");
        AccountMangerActivity account = openAccount(main);
        // The profile is fetched after the screen opens, so the email appears only after some
        // looper turns.
        TestApp.waitUntil(() -> "zhangwei@example.com".equals(text(account, R.id.tv_account_email)));
        assertEquals("13800138000", text(account, R.id.tv_account_mobile));

        account.findViewById(R.id.tv_logout).performClick();
        // Logout asks for confirmation first; the dialog it opens is the latest one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_ok).performClick();
        TestApp.waitUntil(account::isFinishing);
        assertNull(PreciousMetalAplication.getInstance().currentUser);
        assertNull(EMChatManager.getInstance().getCurrentUser());
        // The toast can come after the account screen has finished, so it is waited for on its
        // own.
        TestApp.waitUntil(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_login).getVisibility());
        // Main updates after logout: the login link is back and the nickname row is gone.
        assertEquals(View.GONE, main.findViewById(R.id.tv_nickname).getVisibility());
    }

    @Test
    public void passwordChangeBySmsCode() throws Exception {
        AccountMangerActivity account = openAccount(logIn("lina", "silver88"));
        account.findViewById(R.id.rl_modify_pass).performClick();
        ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        modify.findViewById(R.id.tv_get_code).performClick();
        // The label matches the countdown form "N秒后重发" once the code request is under way, and the
        // button stays disabled while it counts down.
        TestApp.waitUntil(() -> text(modify, R.id.tv_get_code).matches("\\d+秒后重发"));
        assertFalse(modify.findViewById(R.id.tv_get_code).isEnabled());

        // WebApiServer keeps the last code it sent to each mobile; this is the number of the
        // account logged in here.
        String code = WebApiServer.lastSmsCode("13900139000");
        setText(modify, R.id.et_sms_code, code);
        setText(modify, R.id.et_password, "short");
        modify.findViewById(R.id.tv_pass_submit).performClick();
        // "short" has 5 characters and is refused locally with the minimum-length message, before
        // any code check reaches the server.
        assertEquals("密码至少6位", text(modify, R.id.tv_error_msg));
        // A leading "x" makes the code wrong whatever its digits, so the server replies with the
        // wrong-code error.
        setText(modify, R.id.et_sms_code, "x" + code);
        setText(modify, R.id.et_password, "silver77");
        modify.findViewById(R.id.tv_pass_submit).performClick();
        TestApp.waitUntil(() -> "验证码错误".equals(text(modify, R.id.tv_error_msg)));
        setText(modify, R.id.et_sms_code, code);
        modify.findViewById(R.id.tv_pass_submit).performClick();
        TestApp.waitUntil(modify::isFinishing);

        // After the change, the old password gets status "0" and the new one status "1".
        assertEquals("0", loginStatus("lina", "silver88"));
        assertEquals("1", loginStatus("lina", "silver77"));
    }

    /** From the app's start: Mine tab, login screen, account and password. */
    private static Activity logIn(String name, String password) throws Exception {
        StubServers.startAll();
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.tv_mine_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View page = AccountLoginTest.page(login, AccountLoginFragment.class);
        ((EditText) page.findViewById(R.id.et_username)).setText(name);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        page.findViewById(R.id.tv_account_login).performClick();
        // LoginActivity finishing is the sign that the login went through; main is returned for
        // the steps that follow.
        TestApp.waitUntil(login::isFinishing);
        return main;
    }

    /** The Mine tab's nickname row. */
    private static AccountMangerActivity openAccount(Activity main) {
        main.findViewById(R.id.tv_nickname).performClick();
        return Robolectric.buildActivity(AccountMangerActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    /** The status the login API answers for these credentials. */
    private static String loginStatus(String name, String password) throws Exception {
        // A one-element array lets the anonymous callback hand back its result; waitUntil turns
        // the looper until either callback has set it.
        String[] reply = new String[1];
        UserApi.login("test", "mac", name, password, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(VolleyError error) {
                // The error path also ends the wait. The regex below finds no status in "error",
                // so the string comes back unchanged and fails the equality checks.
                reply[0] = "error";
            }
        });
        TestApp.waitUntil(() -> reply[0] != null);
        // The greedy leading .* makes the last "status" field win. For example, a reply with
        // "status":"1" gives "1".
        return reply[0].replaceAll(".*\"status\":\"([^\"]*)\".*", "$1");
    }
}
