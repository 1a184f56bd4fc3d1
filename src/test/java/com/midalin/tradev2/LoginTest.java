/*
 * Checks the login form against stub servers. One test gives three forms, each with one field too
 * short, and expects the matching length message. Another gives a wrong password and expects the
 * server's message, a new captcha and a cleared password field. The last one logs in and expects a
 * session id and a Main started with the account.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

/** The login form's checks, a login the server refuses, and a login that opens Main. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void servers() throws Exception {
        StubServers.startAll();
    }

    @Test
    public void formRefusesEachShortField() throws Exception {
        Enter enter = TradeFlow.openEnter().get();
        // Each row holds account, password, captcha and expected message. Only one field per row
        // is too short: 14 account digits, 5 password characters or 3 captcha characters.
        String[][] cases = {
                {"80010000000000", "123456", "1234", "账号的长度为15位，您输入的长度不正确"},
                {"800100000000001", "12345", "1234", "密码的长度为6~16位，您输入的长度不正确"},
                {"800100000000001", "123456", "123", "验证码的长度为4位，您输入的长度不正确"}};
        for (String[] c : cases) {
            TradeFlow.fill(enter, c[0], c[1], c[2]);
            // The dialog shown before the click lets alertAfter wait for a newer one rather than
            // read an old message.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            enter.findViewById(R.id.login).performClick();
            assertEquals(c[3], TradeFlow.alertAfter(before));
            // Dismissing the alert keeps it from counting as the new dialog in the next case.
            TradeFlow.tapOk();
        }
    }

    @Test
    public void refusedLoginShowsServerMessageAndNewCaptcha() throws Exception {
        Enter enter = TradeFlow.openEnter().get();
        // The stub refuses password "000000"; the captcha text comes from TradeFlow.captcha.
        TradeFlow.fill(enter, "800100000000001", "000000", TradeFlow.captcha(enter));
        ImageView image = enter.findViewById(R.id.img);
        Drawable first = image.getDrawable();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        enter.findViewById(R.id.login).performClick();
        assertTrue(TradeFlow.alertAfter(before).contains("密码错误"));
        TradeFlow.tapOk();
        // After the refusal the captcha image must be replaced by a new object, and the password
        // field must be emptied.
        TradeFlow.waitFor(() -> image.isShown() && image.getDrawable() != first);
        assertEquals("", ((EditText) enter.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void loginOpensMain() throws Exception {
        Enter enter = TradeFlow.openEnter().get();
        Main main = TradeFlow.login(enter, "800100000000001", "123456").get();
        // A successful login stores a session id and passes the account to Main as "userid".
        assertNotNull(SessionInfo.getSid());
        assertEquals("800100000000001", main.getIntent().getStringExtra("userid"));
    }
}
