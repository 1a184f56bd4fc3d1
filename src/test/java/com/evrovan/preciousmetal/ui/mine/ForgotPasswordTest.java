/*
 * Follows the forgot-password path of the registration screens. RegisterTest's helpers open
 * LoginActivity, take the forgot-password link into step one, and enter the mobile number to reach
 * step two. Step two first gets a code that is sure to be wrong, then the code the stub server
 * recorded. Once it finishes, its started intent goes back to the same LoginActivity controller
 * through newIntent. That account page must arrive filled with the mobile number and accept only
 * the new password.
 */
package com.evrovan.preciousmetal.ui.mine;

import static com.evrovan.preciousmetal.ui.mine.RegisterTest.setText;
import static com.evrovan.preciousmetal.ui.mine.RegisterTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.web.WebApiServer;

/** 忘记密码 sets a new password by SMS code; the old one stops working. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void newPasswordReplacesOld() throws Exception {
        ActivityController<LoginActivity> login = RegisterTest.openLogin();
        // Step one is the registration screen opened from the forget-password link; its title
        // shows which flow it is in.
        RegisterOneActivity one = RegisterTest.stepOne(login.get(), R.id.tv_forget_pwd);
        assertEquals("忘记密码", text(one, R.id.tv_title_title));
        RegisterTwoActivity two = RegisterTest.stepTwo(one, "13900139000");
        // This flow hides the email field that registration uses.
        assertEquals(View.GONE, two.findViewById(R.id.et_register_email).getVisibility());

        // Picks a code that must differ from the one sent: 111111 if the stub sent 000000,
        // otherwise 000000.
        setText(two, R.id.et_sms_code, "000000".equals(WebApiServer.lastSmsCode("13900139000")) ? "111111" : "000000");
        setText(two, R.id.et_password, "silver99");
        two.findViewById(R.id.tv_register_submit).performClick();
        TestApp.waitUntil(() -> "验证码错误".equals(text(two, R.id.tv_error_msg)));
        setText(two, R.id.et_sms_code, WebApiServer.lastSmsCode("13900139000"));
        two.findViewById(R.id.tv_register_submit).performClick();
        TestApp.waitUntil(two::isFinishing);

        // The finishing screen's intent is delivered to the existing LoginActivity instead of
        // building a new one, so its fragments are reused and its account field is refilled.
        login.newIntent(shadowOf(two).getNextStartedActivity());
        View page = AccountLoginTest.page(login.get(), AccountLoginFragment.class);
        TextView error = page.findViewById(R.id.tv_error_msg);
        EditText password = page.findViewById(R.id.et_password);
        assertEquals("13900139000", ((EditText) page.findViewById(R.id.et_username)).getText().toString());
        password.setText("silver88");
        page.findViewById(R.id.tv_account_login).performClick();
        // The old password is now refused by the server.
        TestApp.waitUntil(() -> "密码错误".equals(error.getText().toString()));
        password.setText("silver99");
        page.findViewById(R.id.tv_account_login).performClick();
        TestApp.waitUntil(login.get()::isFinishing);
        assertEquals("10002", PreciousMetalAplication.getInstance().currentUser.ID);
    }
}
