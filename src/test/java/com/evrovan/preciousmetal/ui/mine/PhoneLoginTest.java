/*
 * Logs in with a phone number and an SMS code. The test opens the login screen from the Mine tab,
 * switches to its phone page, has a malformed number refused, and requests a code. It then has a
 * wrong code refused and logs in with the code the stub web server recorded for that number.
 * Success shows in the application's currentUser and in the nickname on the main activity, which
 * is still running.
 */
package com.evrovan.preciousmetal.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;
import stubs.web.WebApiServer;

/** Phone + SMS code login, on the second page of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void loginWithPhoneAndSmsCode() throws Exception {
        StubServers.startAll();
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.tv_mine_login).performClick();
        // Robolectric does not launch the started activity itself, so the login screen is built
        // from the intent the click recorded.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.rb_account_phone).performClick();
        // Choosing the phone option moves the pager to page index 1.
        assertEquals(1, login.pager.getCurrentItem());
        View page = AccountLoginTest.page(login, PhoneLoginFragment.class);
        EditText phone = page.findViewById(R.id.et_phone);
        EditText code = page.findViewById(R.id.et_verify_code);
        TextView getCode = page.findViewById(R.id.tv_get_code);
        TextView error = page.findViewById(R.id.tv_error_msg);
        View submit = page.findViewById(R.id.tv_phone_login);

        // The 7-digit number is refused within the click itself, with no wait, so this check does
        // not go through the server.
        phone.setText("1380013");
        getCode.performClick();
        assertEquals("手机号格式错误", error.getText().toString());
        phone.setText("13800138000");
        getCode.performClick();
        // The countdown text reads as a number of seconds, such as 59s.
        TestApp.waitUntil(() -> !getCode.isEnabled()); // the code went out: the 60 s countdown runs
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        String sent = WebApiServer.lastSmsCode("13800138000");

        // The wrong code always differs from the one sent: if the sent code is 000000, 111111 is
        // typed; otherwise 000000 is.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        submit.performClick();
        TestApp.waitUntil(() -> "验证码错误".equals(error.getText().toString()));
        code.setText(sent);
        submit.performClick();
        // Finishing the login screen is the sign of success, after which the user and the main
        // screen's nickname are checked.
        TestApp.waitUntil(login::isFinishing);
        assertEquals("10001", PreciousMetalAplication.getInstance().currentUser.ID);
        assertEquals("张伟", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
