/*
 * Tests the password page at More row 5. A shared helper fills in the old password, writes the new
 * one twice, confirms, and returns the next alert's message. It covers a refused old password, a
 * login password change that ends the session before logging in again, and a chain of
 * phone-password changes that proves the new phone password replaced the old one.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

/**
 * Changing the login password on the More tab (row 5); a wrong old password is refused.
 * The same page's 电话密码 tab changes the phone password.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordUpdateTest {
    /**
     * Phone tab fields in the order old, new, and new again, matching the helper's fields[0..2].
     */
    private static final int[] PHONE = {R.id.et_old_pw_phone, R.id.et_new_pw_phone, R.id.et_new_pw_again_phone};

    /**
     * Uses the login-password fields of the default tab.
     */
    private static String change(View page, String old, String now) throws InterruptedException {
        return change(page, new int[] {R.id.et_old_pw, R.id.et_new_pw, R.id.et_new_pw_again}, old, now);
    }

    /**
     * The new password goes into both the new and the repeat field, so only the old password
     * decides the outcome.
     */
    private static String change(View page, int[] fields, String old, String now) throws InterruptedException {
        ((EditText) page.findViewById(fields[0])).setText(old);
        ((EditText) page.findViewById(fields[1])).setText(now);
        ((EditText) page.findViewById(fields[2])).setText(now);
        // Records the latest dialog so alertAfter returns the reply to this confirm and not an
        // earlier alert.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.btnConfirm).performClick();
        return TradeFlow.alertAfter(before);
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        View page = More.open(main, 5, R.id.btnConfirm);
        // Checked with contains, so any extra text around the refusal still passes.
        assertTrue(change(page, "000000", "654321").contains("原密码错误"));
    }

    @Test
    public void changedPasswordEndsSessionAndLogsInAgain() throws Exception {
        StubServers.startAll();
        ActivityController<Enter> enter = TradeFlow.openEnter();
        // Passes the login controller in so the same login screen can be resumed after Main
        // finishes.
        Main main = More.login(enter, "800100000000005", "333333");
        View page = More.open(main, 5, R.id.btnConfirm);
        assertEquals("密码修改成功", change(page, "333333", "444444"));
        TradeFlow.waitFor(main::isFinishing);
        // Resuming the login screen before the second login, as after a real return to it.
        enter.pause().resume();
        Main again = TradeFlow.login(enter.get(), "800100000000005", "444444").get();
        assertTrue(!again.isFinishing());
    }

    @Test
    public void phonePasswordIsChangedAndTheNewOneChecked() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000004", "222222");
        View page = More.open(main, 5, R.id.btnConfirm);
        // Switches the page to the phone-password tab, whose fields are PHONE.
        page.findViewById(R.id.ll_phonepwd).performClick();
        assertEquals("密码修改成功", change(page, PHONE, "223344", "556677"));
        // 223344 was replaced by 556677 in the step before, so it is now refused; the step after
        // then changes 556677 to 667788.
        assertTrue(change(page, PHONE, "223344", "667788").contains("原密码错误"));
        assertEquals("密码修改成功", change(page, PHONE, "556677", "667788"));
    }
}
