package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubs.StubServers;

/** The checker raises a warning when a quote meets it within its time window, and only then. */
@RunWith(RobolectricTestRunner.class)
public class WarningAlertTest {
    private static final String ALERT = "行情预警 白银15千克 买价> 4000";

    private static boolean alerted() {
        return ShadowToast.showedToast(ALERT);
    }

    @Test
    public void warningFiresOnlyWithinItsWindow() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        View list = More.open(main, 4, R.id.btnNew);
        // AG15's buy price is 4020: the rule 买价 > 4000 holds, but its window has passed (or not begun)
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        list.findViewById(R.id.btnNew).performClick();
        WarningsTest.save(main, "4000", hour >= 2 ? 0 : 22, hour >= 2 ? 1 : 23);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(alerted());

        ListView rows = list.findViewById(R.id.lisView);
        rows.performItemClick(null, 0, 0);
        More.page(main, R.id.btnUpdate).findViewById(R.id.btnUpdate).performClick();
        WarningsTest.save(main, "4000", 0, 23, 59);
        TradeFlow.waitFor(WarningAlertTest::alerted);
    }
}
