/*
 * Account-opening screen for the GuiJinShu variant: three web pages in a ViewPager, with a sliding
 * cursor under three radio tabs. initView clears session cookies, builds the pages, sizes the
 * cursor to one third of the screen width, then registers PageChangeListener. Tab clicks and
 * swipes both end in moveCursor, which animates from currentIndex to the new position and then
 * stores it. Swipes also check the matching radio button through the listener.
 */
package com.evrovan.preciousmetal.ui.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.AccountPagerAdapter;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.ui.mine.AccountPage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class OpenAccountGuiJinShuActivity extends BaseActivity {

    /**
     * ViewUtils.inject in onCreate fills these annotated fields, so they stay null until that
     * call.
     */
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.iv_account_cursor)
    ImageView cursor;
    @ViewInject(R.id.rg_open_account)
    RadioGroup accountTabs;
    @ViewInject(R.id.tv_title_title)
    public TextView title;
    List<AccountPage> pages;
    /**
     * Width of one tab slot in pixels, which is also how far the cursor moves for each page step.
     */
    int cursorWidth;
    int currentIndex;

    public static void start(Context context) {
        Intent intent = new Intent(context, OpenAccountGuiJinShuActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account_guijinshu);
        // Injection must come after setContentView so the ids resolve in the inflated layout, and
        // before initView, which uses the injected fields.
        ViewUtils.inject(this);
        this.initView();

    }

    @Override
    public String getPageName() {
        return "OpenAccountGuiJinShuActivity";
    }

    @Override
    public void initView() {
        /*清除cookie*/
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        pages = new ArrayList<AccountPage>();
        // Page order 0, 1, 2 must match the radio-button indices used in onClick and in
        // PageChangeListener.
        pages.add(new AccountPage(context, "https://me.metals.example/app/kaihu.html?s=android"));
        pages.add(new AccountPage(context, "https://me.metals.example/app/yykh.html?s=android"));
        pages.add(new AccountPage(context, "https://me.metals.example/app/mnkh.html?s=android"));
        AccountPagerAdapter pagerAdapter = new AccountPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);

        title.setText("天津贵金属交易所开户");
        inintImageView();

        initPageListener();
    }

    private void inintImageView() {
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // For example, a display 1080 pixels wide gives a cursor 360 pixels wide, one slot per
        // tab.
        cursorWidth = metric.widthPixels / 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        lp.width = cursorWidth;
    }

    public void initPageListener() {
        /*滑动监听*/
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @OnClick({R.id.tv_title_back, R.id.rb_net_account, R.id.rb_subscribe_account, R.id.rb_simulate_account})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_net_account:
                viewPager.setCurrentItem(0, false);
                moveCursor(0);
                break;
            case R.id.rb_subscribe_account:
                viewPager.setCurrentItem(1, false);
                moveCursor(1);
                break;
            case R.id.rb_simulate_account:
                viewPager.setCurrentItem(2, false);
                moveCursor(2);
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }

    }

    /**
     * 滑动状态的图片
     */
    void moveCursor(int position) {
        // The start x uses the old currentIndex, so it is computed before the next line updates
        // it. Moving from page 1 to page 2 with 360-pixel slots animates x from 360 to 720, and
        // setFillAfter keeps the cursor drawn at 720.
        TranslateAnimation animation = new TranslateAnimation(cursorWidth * currentIndex, cursorWidth * (position), 0, 0);
        currentIndex = position;
        animation.setFillAfter(true);
        animation.setDuration(100);
        cursor.startAnimation(animation);

    }

}
