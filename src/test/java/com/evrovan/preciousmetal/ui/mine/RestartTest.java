package com.evrovan.preciousmetal.ui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.common.AppConfig;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;

/** The saved user is logged in again when the app starts anew; every request's ver is the app's version. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void userStaysLoggedInAcrossRestart() throws Exception {
        StubServers.startAll();
        assertEquals("1.0", AppConfig.version); // android:versionName
        UserInfo user = new UserInfo();
        user.ID = "10001";
        user.NickName = "张伟";
        UserPrefs.getInstance().setLoginUser(new Gson().toJson(user)); // as the chat login saves it

        // the process ends (its memory is gone, the preferences file stays) and the app starts again
        PreciousMetalAplication app = PreciousMetalAplication.getInstance();
        app.currentUser = null;
        AppConfig.version = "";
        TestApp.clearStatics();
        app.onCreate();
        assertEquals("1.0", AppConfig.version);
        assertEquals("10001", app.currentUser.ID);

        Activity main = AppLauncher.launch().get();
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_login).getVisibility());
        assertEquals("张伟", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        TextView email = main.findViewById(R.id.tv_mine_email);
        TestApp.waitUntil(() -> "zhangwei@example.com".equals(email.getText().toString()));
    }
}
