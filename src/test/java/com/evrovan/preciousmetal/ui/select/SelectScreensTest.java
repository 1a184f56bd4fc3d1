/*
 * Walks from the news tab's entries to the screens they open: the account and product selection
 * screens, the trading screen, the account web pages and the product tabs. Robolectric only
 * records a started activity, so `open` clicks a view, takes the recorded intent and builds that
 * activity itself. Its result can be passed to `open` again to follow a chain of screens. No
 * servers are started. Web pages are checked through the WebView shadow's last loaded URL and by
 * calling the page's `WebViewClient` callbacks by hand in the order a real load would.
 */
package com.evrovan.preciousmetal.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.ui.service.FinanceCalenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The main screen's entries and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SelectScreensTest {
    @After
    public void tearDown() throws Exception {
        // Each test launches the app anew, so static state from the previous launch is cleared
        // here.
        TestApp.clearStatics();
    }

    /** Clicks a view of the screen and starts the activity that the click asked for, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        // Robolectric queues the intents from `startActivity` without starting anything. This call
        // takes the next queued one off the queue, so two `open` calls on the same activity read
        // two different intents.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked: if `T` does not match the started class, the `ClassCastException`
        // shows up only where the caller assigns the result.
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        // `setup()` takes the activity through create, start and resume, so its views and
        // fragments exist when the test reads them.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static Activity newsTab() throws Exception {
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.rb_main_news).performClick();
        // The news tab is page 0 of the main pager; the entries clicked below live on that page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        return main;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title_title)).getText().toString();
    }

    @Test
    public void newsTabEntriesOpenTheSelectScreens() throws Exception {
        Activity main = newsTab();
        assertEquals("我要开户", title(open(main, R.id.tv_entry_open_account)));
        assertEquals("投资产品", title(open(main, R.id.tv_entry_investment_product)));
        // Only the intent is checked here; the finance calendar itself is built and tested in its
        // own class.
        main.findViewById(R.id.tv_entry_finance_calendar).performClick();
        assertEquals(FinanceCalenActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transactionScreenShowsTitleAndGoesBack() throws Exception {
        Activity transaction = open(newsTab(), R.id.tv_entry_transaction);
        assertTrue(transaction instanceof SelectTransactionActivity);
        assertEquals("我的交易", title(transaction));
        transaction.findViewById(R.id.tv_title_back).performClick();
        // The title's back view finishes the screen rather than starting another one.
        assertTrue(transaction.isFinishing());
    }

    @Test
    public void guiJinShuAccountPagesFollowTabsAndSwipes() throws Exception {
        // Three screens are chained: the news tab, the account selection screen, and the account
        // screen opened from its button.
        OpenAccountGuiJinShuActivity account = open(open(newsTab(), R.id.tv_entry_open_account),
                R.id.btn_open_account_guijinshu);
        assertEquals("天津贵金属交易所开户", title(account));
        ViewPager pager = account.findViewById(R.id.viewPager);
        // The path parts of the three pages in pager order. Page i's WebView has already loaded
        // its URL during setup, with no page change needed.
        String[] urls = {"kaihu", "yykh", "mnkh"};
        for (int i = 0; i < 3; i++) {
            assertEquals("https://me.metals.example/app/" + urls[i] + ".html?s=android",
                    shadowOf(webView(account, i)).getLastLoadedUrl());
        }
        // The radio buttons and the pager stay in step both ways: a button click moves the pager,
        // and a pager move checks the matching button.
        account.findViewById(R.id.rb_simulate_account).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.rb_subscribe_account, ((RadioGroup) account.findViewById(R.id.rg_open_account)).getCheckedRadioButtonId());
    }

    private static WebView webView(OpenAccountGuiJinShuActivity account, int page) {
        // `pages` holds the pager's fragments in page order; each fragment's view must already be
        // created for this lookup to work.
        return (WebView) account.pages.get(page).getView().findViewById(R.id.wv_account);
    }

    @Test
    public void accountPageTelLinkDialsAndErrorOffersRetry() throws Exception {
        OpenAccountGuiJinShuActivity account = open(open(newsTab(), R.id.tv_entry_open_account),
                R.id.btn_open_account_guijinshu);
        WebView web = webView(account, 0);
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        View page = account.pages.get(0).getView();
        View retry = page.findViewById(R.id.btn_account_retry);
        ViewGroup status = page.findViewById(R.id.fl_account_status);

        // `true` means the client handled the `tel:` link itself by starting a view intent for it,
        // instead of loading it in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008001234"));
        Intent dial = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // a failed load: the page, its error, then the WebView's error page; the error view and retry show
        String url = "https://me.metals.example/app/kaihu.html?s=android";
        client.shouldOverrideUrlLoading(web, "https://me.metals.example/app/other.html");
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, -2, "host lookup", url);
        client.onPageFinished(web, url);
        // The blank page that follows the error must not clear the error state, or the retry
        // button would be hidden again.
        client.onPageStarted(web, "about:blank", null);
        client.onPageFinished(web, "about:blank");
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The error view is added as the first child of the status container.
        assertEquals(R.id.ll_view_error, status.getChildAt(0).getId());

        retry.performClick();
        // Retry reloads the URL that failed, not the blank page that was loaded last.
        assertEquals(url, shadow.getLastLoadedUrl());
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertEquals(View.GONE, retry.getVisibility());
        // A load that finishes without an error removes every child from the status container and
        // hides the retry button.
        assertEquals(0, status.getChildCount());
    }

    @Test
    public void shiHuaAccountPageLoadsAndDials() throws Exception {
        Activity shiHua = open(open(newsTab(), R.id.tv_entry_open_account), R.id.btn_open_account_shihua);
        assertEquals("齐鲁商品交易所开户", title(shiHua));
        WebView web = shiHua.findViewById(R.id.webView1);
        assertEquals("https://me.commodity.example/mobile/reg/shipan.html?src=app&web_site=anzhuo",
                shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The dial intent comes straight from the `tel:` link, with no confirmation step.
        client.shouldOverrideUrlLoading(web, "tel:4006001234");
        assertEquals("tel:4006001234", shadowOf(shiHua).getNextStartedActivity().getDataString());
        // Other links are loaded into the same WebView, which is why its last loaded URL changes.
        client.shouldOverrideUrlLoading(web, "https://me.commodity.example/mobile/reg/step2.html");
        assertEquals("https://me.commodity.example/mobile/reg/step2.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void investmentProductsOfEachExchange() throws Exception {
        Activity select = open(newsTab(), R.id.tv_entry_investment_product);
        Activity products = open(select, R.id.btn_investment_product_guijinshu);
        assertEquals("天津贵金属投资产品", title(products));
        // The indicator's first child holds one view per tab; the product screen for this exchange
        // has three.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) products.findViewById(R.id.tab_pageindicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("铂金", ((TextView) tabs.getChildAt(1)).getText().toString());
        // A tab click moves the pager to that tab and moves the selected state from the first tab
        // to the clicked one.
        tabs.getChildAt(2).performClick();
        ViewPager pager = products.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertTrue(!tabs.getChildAt(0).isSelected());

        // `select` is reused: each click queues a new intent, so a second `open` from it works.
        Activity shiHua = open(select, R.id.btn_investment_product_shihua);
        assertEquals("齐鲁商品投资产品", title(shiHua));
        ViewGroup shiHuaTabs = (ViewGroup) ((ViewGroup) shiHua.findViewById(R.id.tab_pageindicator)).getChildAt(0);
        assertEquals("原油", ((TextView) shiHuaTabs.getChildAt(0)).getText().toString());
    }
}
