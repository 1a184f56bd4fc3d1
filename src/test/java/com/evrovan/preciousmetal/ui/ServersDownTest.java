/*
 * Runs with no stub server started, so every request the app makes fails. It checks that the
 * prices tab replaces its loading spinner with the net-error string, and that the price-alarm
 * screen puts its error view into its content frame. TestApp.waitUntil drives the main looper
 * until each failure has come back.
 */
package com.evrovan.preciousmetal.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.service.PriceAlarmActivity;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The prices tab and the price alarms when the servers cannot be reached (none is started here). */
@RunWith(RobolectricTestRunner.class)
public class ServersDownTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void pricesTabSaysNetErrorAlarmsShowErrorView() throws Exception {
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.rb_main_price).performClick();
        TextView message = main.findViewById(R.id.tv_price_message);
        // The failure arrives asynchronously, so the message only turns VISIBLE after a few looper
        // turns.
        TestApp.waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.net_error), message.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.pb_price_loading).getVisibility());

        UserInfo user = new UserInfo();
        user.ID = "10001";
        // A saved login for 10001 is written before the alarm screen is built, so it starts with
        // that user stored.
        UserPrefs.getInstance().setLoginUser(new Gson().toJson(user));
        PriceAlarmActivity alarms = Robolectric.buildActivity(PriceAlarmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PriceAlarmActivity.class)).setup().get();
        View status = alarms.findViewById(R.id.fl_price_content);
        // The error view is looked up inside fl_price_content; it stays null until the failed
        // request has been handled.
        TestApp.waitUntil(() -> status.findViewById(R.id.ll_view_error) != null);
    }
}
