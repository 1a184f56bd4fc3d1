/*
 * Tests a first login that requires a password change: the seeded account opens Main with
 * isUpdatePwd set, the form sets a new password and finishes Main, and the login screen then loads
 * a fresh captcha. A second login with the new password opens Main without the flag.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServers;

/** A first login (CHG_PWD=1) opens Main in its password mode; the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {
    @Test
    public void firstLoginChangesPasswordThenLogsInWithIt() throws Exception {
        StubServers.startAll();
        ActivityController<Enter> controller = TradeFlow.openEnter();
        Enter enter = controller.get();
        // This seeded account is flagged for a first-login password change.
        Main change = TradeFlow.login(enter, "800100000000002", "654321").get();
        assertTrue(change.getIntent().getBooleanExtra("isUpdatePwd", false));
        ((EditText) change.findViewById(R.id.et_new_pw)).setText("246810");
        ((EditText) change.findViewById(R.id.et_new_pw_again)).setText("246810");
        change.findViewById(R.id.btnConfirm).performClick();
        // Confirming finishes Main asynchronously and returns to the login screen.
        TradeFlow.waitFor(change::isFinishing);

        // back on the login screen: a new captcha
        ImageView image = enter.findViewById(R.id.img);
        // Keeps the old captcha drawable so the wait below can detect its replacement after the
        // resume.
        Drawable used = image.getDrawable();
        controller.pause().resume();
        TradeFlow.waitFor(() -> image.getDrawable() != used);

        // Logs in with the new password; the flag must now be absent.
        Main main = TradeFlow.login(enter, "800100000000002", "246810").get();
        assertTrue(!main.getIntent().getBooleanExtra("isUpdatePwd", false));
    }
}
