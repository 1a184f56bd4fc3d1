/*
 * Drives the main screen's Mine tab from logged out to logged in and back, against the stub
 * servers started at the top of the test. Login state is changed by writing the user to UserPrefs,
 * or by clearing it through the application, and then sending the app's own broadcasts. Each check
 * therefore reads the views the tab refreshed on those broadcasts. The avatar check draws Glide's
 * final drawable into a bitmap to test both its colour and its round cut, and TestApp.clearStatics
 * runs after the test.
 */
package com.evrovan.preciousmetal.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServers;

/** The Mine tab of the main screen, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void loggedOutOffersLoginLoggedInShowsUser() throws Exception {
        StubServers.startAll();
        Activity main = AppLauncher.launch().get();
        TextView login = main.findViewById(R.id.tv_mine_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_nickname).getVisibility());
        login.performClick();
        // The click only records the intent it would start; the login screen is not built here, so
        // only its target class is checked.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // logged in (as the chat login saves the user): nickname, e-mail, round avatar from the server
        UserInfo user = new UserInfo();
        user.ID = "10001";
        user.NickName = "张伟";
        UserPrefs.getInstance().setLoginUser(new Gson().toJson(user));
        // The count of 2 is what the notify broadcast below turns into a visible advise dot, while
        // the reply dot, given no count here, stays invisible.
        UserPrefs.getInstance().setImmedSuggestCount(2);
        // Writing the preferences alone is not what the assertions below rely on; they follow this
        // broadcast, which the tab reacts to.
        sendBroadcast(main, "action_login");
        TextView nickname = main.findViewById(R.id.tv_nickname);
        TextView email = main.findViewById(R.id.tv_mine_email);
        ImageView avatar = main.findViewById(R.id.iv_user_header);
        assertEquals(View.GONE, login.getVisibility());
        assertEquals("张伟", nickname.getText().toString());
        // The nickname is checked at once, but the e-mail and the avatar arrive asynchronously, so
        // they are polled until both are in place.
        TestApp.waitUntil(() -> "zhangwei@example.com".equals(email.getText().toString())
                && avatar.getDrawable() instanceof TransitionDrawable);
        // Glide cross-fades from the placeholder to the loaded picture
        Drawable picture = ((TransitionDrawable) avatar.getDrawable()).getDrawable(1);
        // Drawing the loaded layer into a 64 x 64 bitmap gives real pixels: the centre at (32, 32)
        // tests the colour and the corner at (0, 0) tests the round cut.
        Bitmap round = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.setBounds(0, 0, 64, 64);
        picture.draw(new Canvas(round));
        int centre = round.getPixel(32, 32); // the server's picture is solid 0x4A90D9; the corners are cut away
        // The summed channel distance must stay under 16 to allow for scaling and anti-aliasing;
        // for example, a centre of 0x4B, 0x90, 0xD8 gives 1 + 0 + 1 = 2 and passes.
        assertTrue(Math.abs(Color.red(centre) - 0x4A) + Math.abs(Color.green(centre) - 0x90) + Math.abs(Color.blue(centre) - 0xD9) < 16);
        // A pixel value of 0 is fully transparent, which is what the cut-away corner leaves.
        assertEquals(0, round.getPixel(0, 0));

        // the red dots follow the counters on a notify broadcast
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_advise_newMsg).getVisibility());
        sendBroadcast(main, "action_notify");
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_advise_newMsg).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_reply_newMsg).getVisibility());

        // As with login, the state changes first and the broadcast follows, so the tab reads a
        // user that is already cleared.
        PreciousMetalAplication.clearUserInfo();
        sendBroadcast(main, "action_logout");
        assertEquals(View.VISIBLE, login.getVisibility());
    }

    /**
     * Sends one of the app's broadcasts and then idles the main looper, so the receivers run and
     * update the views before the caller asserts on them.
     */
    private static void sendBroadcast(Activity activity, String action) {
        // An intent with a category reaches only filters that list that category, so the app's
        // receivers must declare it.
        activity.sendBroadcast(new Intent(action).addCategory("category_guoxin_guijinshu"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
