/*
 * Drives the trade entry screen against stub servers and checks what it loads and changes. Every
 * test starts the stubs first, then opens Enter through TradeFlow. The checks cover the default
 * live environment and its service URL, and the account prefilled from shared preferences. They
 * also cover a captcha that changes on a tap, the choice of a fund line in NetSet, and the switch
 * to the simulated environment. Both the line choice and the environment choice are seen through
 * static ServerConfig fields.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** The trade entry opens the login screen; its environments, account, captcha and line settings. */
@RunWith(RobolectricTestRunner.class)
public class EnterTest {
    @Before
    public void servers() throws Exception {
        // Runs before each test, so every Enter screen finds its servers already answering.
        StubServers.startAll();
    }

    @Test
    public void tradeEntryLoadsTemplatesAndOpensLogin() throws Exception {
        // After opening, the "login" template is loaded and the live environment "实盘交易" is
        // selected with its own service URL.
        Enter enter = TradeFlow.openEnter().get();
        assertTrue(AppConfig.templates.containsKey("login"));
        assertEquals("实盘交易", ((TextView) enter.findViewById(R.id.environment_text)).getText());
        assertEquals("http://z.trading-service.example:10801/PS/Service", ServerConfig.serviceUrl);
    }

    @Test
    public void loginScreenShowsEnvironmentsAccountCaptchaAndLines() throws Exception {
        // commit() writes synchronously, so the saved account is already in "v2account" when Enter
        // reads it to fill the account field.
        RuntimeEnvironment.getApplication().getSharedPreferences("v2account", Context.MODE_PRIVATE).edit()
                .putString("lastAccount", "800100000000001").commit();
        Enter enter = TradeFlow.openEnter().get();
        assertEquals("800100000000001", ((EditText) enter.findViewById(R.id.account)).getText().toString());

        // captcha image, and a new one on a tap
        TradeFlow.captcha(enter);
        ImageView image = enter.findViewById(R.id.img);
        Drawable first = image.getDrawable();
        image.performClick();
        // Compares drawable identity: only a new image object from the reload passes, and waitFor
        // polls until one arrives.
        TradeFlow.waitFor(() -> image.isShown() && image.getDrawable() != first);

        // network settings: the fund line of this user
        enter.findViewById(R.id.llset).performClick();
        // TradeFlow.next waits for the NetSet activity started by the llset click.
        NetSet netSet = TradeFlow.next(enter, NetSet.class).get();
        ListView lines = netSet.findViewById(R.id.listView);
        assertEquals(2, lines.getAdapter().getCount());
        netSet.findViewById(R.id.ab1).performClick();
        lines.performItemClick(null, 1, 1);
        assertEquals("http://trade.example:10801/PS/Service", ServerConfig.quoteUrl);
        assertEquals(1, netSet.getSharedPreferences("net", Context.MODE_PRIVATE).getInt("8001000000000011", -1));

        // the environment popup
        enter.findViewById(R.id.environment_text).performClick();
        // The environment list is not in Enter's layout; it is found in the popup window the
        // application showed last.
        ListView environments = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview_bank);
        // Row 1 switches to "模拟交易", and the service URL becomes the same address chosen as the
        // quote line above.
        environments.performItemClick(null, 1, 1);
        assertEquals("模拟交易", ((TextView) enter.findViewById(R.id.environment_text)).getText());
        assertEquals("http://trade.example:10801/PS/Service", ServerConfig.serviceUrl);
    }
}
