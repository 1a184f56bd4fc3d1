/*
 * Logs in against stub servers and checks Main's start. The start shows a last-login toast with
 * the address, switches through the five tabs and steps through the risk prompts. Tabs are tapped
 * in order and must set Main.state and leave one page in the container. The risk dialog is then
 * agreed once, and its second title is awaited before cancelling.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

/** Main after a login: the start-up requests, the five tabs, the last-login toast and the risk prompts. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void mainBuildsTabsShowsLastLoginAndRiskPrompts() throws Exception {
        StubServers.startAll();
        Main main = TradeFlow.login(TradeFlow.openEnter().get(), "800100000000001", "123456").get();
        TradeFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The last-login toast is the sign that the start-up requests have answered, and it
        // carries the last login's IP address.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("192.168.1.20"));

        LinearLayout container = main.findViewById(R.id.container);
        // Tapped in this order, ab1 to ab4 give states 1 to 4, and ab0 gives (4 + 1) % 5 = 0. The
        // container must hold exactly one page after each tap.
        int[] tabs = {R.id.ab1, R.id.ab2, R.id.ab3, R.id.ab4, R.id.ab0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals((i + 1) % 5, Main.state);
            assertEquals(1, container.getChildCount());
        }

        // risk prompts (server version 2.0): agreeing to the first is sent, and its reply opens the second
        TradeFlow.waitFor(() -> RiskPromptManager.getInstance().riskDialog != null
                && RiskPromptManager.getInstance().riskDialog.isShowing());
        RiskPromptManager prompts = RiskPromptManager.getInstance();
        assertEquals("投资风险提示书", ((TextView) prompts.riskDialog.findViewById(R.id.title)).getText());
        // Agreeing sends the acceptance; the title changes only when its reply arrives, so the
        // test polls rather than reading it at once.
        prompts.riskDialog.findViewById(R.id.gree).performClick();
        TradeFlow.waitFor(() -> "交易规则告知书".equals(
                ((TextView) prompts.riskDialog.findViewById(R.id.title)).getText().toString()));
        // Cancelling the second prompt must close the dialog.
        prompts.riskDialog.findViewById(R.id.cancel).performClick();
        TradeFlow.waitFor(() -> !prompts.riskDialog.isShowing());
    }
}
