/*
 * Registration runs over two screens. The first takes a mobile number and a captcha; the second
 * takes the SMS code, an e-mail and a password, and on success starts the login screen again with
 * loginName. The helpers chain the screens by building each next activity from the intent the
 * previous one recorded. The captcha answer is looked up from the stub AccountCentreEndpoints by
 * the key the screen received, and the SMS code from WebApiServer, so neither is hard-coded. The
 * refusals test triggers each step's local checks and the server's refusals, including two screens
 * racing for one mobile.
 */
package com.evrovan.preciousmetal.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;

import stubs.StubServers;
import stubs.web.AccountCentreEndpoints;
import stubs.web.WebApiServer;

/** Registration from the login screen's 免费注册, then the new account logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // The controller, not just the activity, is kept so that newIntent can deliver the
        // registration result to the same login screen later.
        ActivityController<LoginActivity> login = openLogin();
        RegisterOneActivity one = stepOne(login.get(), R.id.tv_free_regitster);
        assertEquals("免费注册", text(one, R.id.tv_title_title));
        // the captcha image of the key the server gave
        TestApp.waitUntil(() -> one.loadingView.getVisibility() == View.GONE);
        RegisterTwoActivity two = stepTwo(one, "13700137000");
        // After the code is sent, the button shows an N秒后重发 countdown and stays disabled.
        TestApp.waitUntil(() -> text(two, R.id.tv_get_code).matches("\\d+秒后重发"));
        assertFalse(two.findViewById(R.id.tv_get_code).isEnabled());

        two.findViewById(R.id.tv_protocol).performClick();
        assertEquals(UserProtocolActivity.class.getName(),
                shadowOf(two).getNextStartedActivity().getComponent().getClassName());

        // The SMS code is the one step two's request made the stub server send to this mobile.
        submit(two, WebApiServer.lastSmsCode("13700137000"), "li@example.com", "newgold1");
        TestApp.waitUntil(two::isFinishing);
        Intent back = shadowOf(two).getNextStartedActivity();
        assertEquals("13700137000", back.getStringExtra("loginName"));

        // back on the login screen with the new account's name filled in
        login.newIntent(back);
        View page = AccountLoginTest.page(login.get(), AccountLoginFragment.class);
        assertEquals("13700137000", ((EditText) page.findViewById(R.id.et_username)).getText().toString());
        ((EditText) page.findViewById(R.id.et_password)).setText("newgold1");
        page.findViewById(R.id.tv_account_login).performClick();
        TestApp.waitUntil(login.get()::isFinishing);
        // The new account's nickname on the server equals its mobile number.
        assertEquals("13700137000", PreciousMetalAplication.getInstance().currentUser.NickName);
    }

    @Test
    public void refusals() throws Exception {
        RegisterOneActivity one = stepOne(openLogin().get(), R.id.tv_free_regitster);
        TestApp.waitUntil(() -> !one.captchaKey.isEmpty());
        // Ten digits are refused at once, with no wait, before any captcha check.
        setText(one, R.id.et_register_mobile, "1380013800");
        setText(one, R.id.et_captcha, captcha(one));
        one.findViewById(R.id.tv_register_next).performClick();
        assertEquals("请输入正确的手机号", text(one, R.id.tv_error_msg));
        setText(one, R.id.et_register_mobile, "13800138000");
        // Prefixing x keeps the answer tied to the same key but makes it wrong.
        setText(one, R.id.et_captcha, "x" + captcha(one));
        one.findViewById(R.id.tv_register_next).performClick();
        TestApp.waitUntil(() -> "图形验证码错误".equals(text(one, R.id.tv_error_msg)));
        setText(one, R.id.et_captcha, captcha(one));
        one.findViewById(R.id.tv_register_next).performClick();
        // The captcha is now right, and the refusal comes from 13800138000 already existing on the
        // stub server.
        TestApp.waitUntil(() -> "该手机号已注册".equals(text(one, R.id.tv_error_msg)));

        // two screens past step one for the same mobile: the first registers it, the second is refused (-41)
        RegisterTwoActivity two = stepTwo(one, "13600136000");
        // The second screen is built from the same intent, so both carry the same mobile and
        // step-one data.
        RegisterTwoActivity other = Robolectric.buildActivity(RegisterTwoActivity.class, two.getIntent()).setup().get();
        String code = WebApiServer.lastSmsCode("13600136000");
        submit(two, code, "zhangwei@example.com", "newgold1");
        TestApp.waitUntil(() -> "邮箱地址已经注册".equals(text(two, R.id.tv_error_msg)));
        // The wrong code is refused, and the empty e-mail that follows is then accepted.
        submit(two, "x", "", "newgold1");
        TestApp.waitUntil(() -> "验证码错误".equals(text(two, R.id.tv_error_msg)));
        submit(two, code, "", "newgold1");
        TestApp.waitUntil(two::isFinishing);
        // The code is still valid, but the mobile was registered by the first screen.
        submit(other, code, "", "newgold1");
        TestApp.waitUntil(() -> "手机号已经存在".equals(text(other, R.id.tv_error_msg)));
    }

    /**
     * Starts the stub servers and the main screen, clicks the Mine tab's login, and returns the
     * set-up login controller.
     */
    static ActivityController<LoginActivity> openLogin() throws Exception {
        StubServers.startAll();
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.tv_mine_login).performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** 免费注册 or 忘记密码 on the account login page. */
    static RegisterOneActivity stepOne(LoginActivity login, int link) {
        AccountLoginTest.page(login, AccountLoginFragment.class).findViewById(link).performClick();
        return Robolectric.buildActivity(RegisterOneActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
    }

    /** The mobile and the captcha shown at step one, then the second screen it opens. */
    static RegisterTwoActivity stepTwo(RegisterOneActivity one, String mobile) throws Exception {
        // Waits for the captcha key, because the captcha answer is looked up by it.
        TestApp.waitUntil(() -> !one.captchaKey.isEmpty());
        setText(one, R.id.et_register_mobile, mobile);
        setText(one, R.id.et_captcha, captcha(one));
        one.findViewById(R.id.tv_register_next).performClick();
        // peekNextStartedActivity leaves the intent in place while polling, so
        // getNextStartedActivity below can take it.
        TestApp.waitUntil(() -> shadowOf(one).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(RegisterTwoActivity.class, shadowOf(one).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Asks the stub endpoints for the answer belonging to the key this screen received.
     */
    static String captcha(RegisterOneActivity one) {
        return AccountCentreEndpoints.captchaCode(one.captchaKey);
    }

    /**
     * Fills the SMS code, e-mail and password as given, an empty e-mail included, then submits.
     */
    private static void submit(RegisterTwoActivity two, String code, String email, String password) {
        setText(two, R.id.et_sms_code, code);
        setText(two, R.id.et_register_email, email);
        setText(two, R.id.et_password, password);
        two.findViewById(R.id.tv_register_submit).performClick();
    }

    static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
