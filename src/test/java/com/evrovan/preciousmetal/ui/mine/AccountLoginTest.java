/*
 * Drives the account-and-password page of LoginActivity against the stub servers. Empty fields get
 * local messages right away. A wrong password waits for the server's refusal. The right one
 * finishes LoginActivity after the app has asked a second time for a record that was not ready.
 * Success is checked in the application singleton, the chat client's user, the saved-login JSON
 * and the Mine tab of the main activity that was already launched. The static page helper is also
 * used by the other login and account tests.
 */
package com.evrovan.preciousmetal.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.util.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;

/** Account + password login from the Mine tab, back on the Mine tab showing the user. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void loginWithAccountAndPassword() throws Exception {
        StubServers.startAll();
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.tv_mine_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View page = page(login, AccountLoginFragment.class);
        EditText account = page.findViewById(R.id.et_username);
        EditText password = page.findViewById(R.id.et_password);
        TextView error = page.findViewById(R.id.tv_error_msg);
        View submit = page.findViewById(R.id.tv_account_login);

        submit.performClick();
        // Asserted straight after the click with no wait, so this check happens on the main thread
        // before any request is sent.
        assertEquals("账户不能为空", error.getText().toString());
        account.setText("lina");
        submit.performClick();
        assertEquals("密码不能为空", error.getText().toString());
        password.setText("wrong");
        submit.performClick();
        // A wrong password is refused by the server, so the message appears only after the reply
        // comes back.
        TestApp.waitUntil(() -> "密码错误".equals(error.getText().toString()));

        // lina's record is "not ready" at the first getguidmodel: the app asks again 3 s later
        password.setText("silver88");
        submit.performClick();
        // waitUntil moves the looper clock 50 ms per turn, so the 3 s retry passes after about 60
        // turns, far inside its 10 s wall-clock limit.
        TestApp.waitUntil(login::isFinishing);
        assertEquals("10002", PreciousMetalAplication.getInstance().currentUser.ID);
        // The chat login uses the user ID with a "u" prefix.
        assertEquals("u10002", EMChatManager.getInstance().getCurrentUser());
        // The saved JSON holds the nickname the server returned, not only the ID typed at login.
        assertTrue(UserPrefs.getInstance().getLoginUser().contains("\"NickName\":\"李娜\""));

        TextView nickname = main.findViewById(R.id.tv_nickname);
        TextView email = main.findViewById(R.id.tv_mine_email);
        assertEquals("李娜", nickname.getText().toString());
        // The email row is filled in later and shows the mobile number when the profile has no
        // email.
        TestApp.waitUntil(() -> "13900139000".equals(email.getText().toString())); // no e-mail: the mobile
    }

    /**
     * Returns the view of the first fragment of the given type. It throws AssertionError when no
     * such fragment has been added, or when the page's view is null.
     */
    static View page(LoginActivity login, Class<? extends Fragment> type) {
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
