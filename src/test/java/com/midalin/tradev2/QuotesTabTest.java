/*
 * Tests the quotes tab after Charts.start: it returns from the opened chart to the quote list and
 * compares the sell and buy columns with QuoteLineServer's series. It then checks that a new price
 * reaches the list by polling alone for AG15 and by the top-right button for PT1000.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.line.QuoteLineServer;

/** The quotes tab lists the commodities with the quote packets' prices, which follow the price series. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTabTest {
    /**
     * getChildAt indexes laid-out rows, so row is a visible position; the sell text must parse as
     * a double.
     */
    private static double sell(ListView list, int row) {
        return Double.parseDouble(((TextView) list.getChildAt(row).findViewById(R.id.tvSell)).getText().toString());
    }

    @Test
    public void listShowsTheSeriesPricesAndRefreshes() throws Exception {
        Main main = Charts.start();
        // Charts.start leaves a chart open over the list; back shows the list.
        main.findViewById(R.id.backBtn).performClick();
        ListView list = main.findViewById(R.id.listView);
        Charts.waitFor(main, () -> list.getChildCount() == 3);
        assertEquals("白银15千克", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText());
        double last = QuoteLineServer.quote("AG15")[2];
        assertEquals(last, sell(list, 0), 0);
        // In this stub data, buy is sell plus 8; for example, a last price of 4000 gives buy 4008.
        assertEquals(last + 8, Double.parseDouble(((TextView) list.getChildAt(0).findViewById(R.id.tvBuy)).getText()
                .toString()), 0);

        // the polling brings a new price of the series, and so does the top-right button
        QuoteLineServer.setPrice("AG15", last + 30);
        // No tap here: the polling alone brings the new price.
        Charts.waitFor(main, () -> sell(list, 0) == last + 30);
        QuoteLineServer.setPrice("PT1000", 300.25);
        // The button refreshes the list without waiting for the next poll.
        main.findViewById(R.id.righttb).performClick();
        Charts.waitFor(main, () -> sell(list, 1) == 300.25);
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
