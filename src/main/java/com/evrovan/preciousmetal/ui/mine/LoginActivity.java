/*
 * Hosts login on two pages, account and phone, in a ViewPager fed from the fragments list, with
 * radio tabs and a cursor bar beneath them. initView builds the fragments, sets the adapter, sizes
 * the cursor to half the screen and installs the page change listener. moveCursor slides the
 * cursor between tabs and records the new index. start opens in a new task; the other starters use
 * single-top and clear-top, so an open instance gets onNewIntent, which passes a login name to the
 * account page.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.rg_mine_login)
    RadioGroup tabGroup;
    @ViewInject(R.id.viewPager)
    ViewPager pager;
    @ViewInject(R.id.iv_login_cursor)
    ImageView cursorView;
    @ViewInject(R.id.tv_title_title)
    public TextView titleView;
    /**
     * cursorWidth is half the screen width in pixels; currentIndex is the tab under the cursor, 0
     * at first.
     */
    int cursorWidth;
    int currentIndex;

    List<Fragment> fragments;


    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void startWithEvent(Context context, String umengEventId) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);    // 清除栈顶再打开
        context.startActivity(intent);
        // The analytics event is recorded only when the id is non-empty.
        if (!TextUtils.isEmpty(umengEventId)) {
            MobclickAgent.onEvent(context, umengEventId);
        }
    }

    public static void startWithLoginName(Context context, String loginName) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);    // 清除栈顶再打开
        intent.putExtra("loginName",loginName);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        // List order fixes pager positions: 0 is account and 1 is phone, matching the tab clicks
        // and the cast in onNewIntent.
        fragments = new ArrayList<Fragment>();
        fragments.add(AccountLoginFragment.newInstance());
        fragments.add(PhoneLoginFragment.newInstance());

        pager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager()));

        titleView.setText("登录");

//        标题切换横线，宽度为屏幕一半：
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On a 1080-pixel-wide screen cursorWidth is 540.
        cursorWidth = dm.widthPixels / 2;
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
        para.width = cursorWidth;

        setPageChangeListener();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Position 0 must stay an AccountLoginFragment for this cast; with no loginName extra,
            // null reaches setUsername.
            AccountLoginFragment fragment = (AccountLoginFragment) fragments.get(0);
            fragment.setUsername(intent.getStringExtra("loginName"));
        }
    }

    @OnClick({R.id.tv_title_back, R.id.rb_account_login, R.id.rb_account_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back:
                finish();
                break;

            case R.id.rb_account_login:
                // false switches page without a smooth scroll.
                pager.setCurrentItem(0, false);
                break;
            case R.id.rb_account_phone:
                pager.setCurrentItem(1, false);
                break;
        }
    }


    public void setPageChangeListener() {
        pager.setOnPageChangeListener(new LoginPageChangeListener(this));
    }

    @Override
    public String getPageName() {
        return "LoginActivity";
    }

    class LoginPagerAdapter extends FragmentPagerAdapter {

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    void moveCursor(int toPosition) {
        // Offsets are tab index times cursorWidth, so going from tab 0 to 1 at width 540 moves
        // from 0 to 540. setFillAfter keeps the cursor at the end point, and currentIndex is
        // updated so the next move starts from there.
        TranslateAnimation anim = new TranslateAnimation(currentIndex * cursorWidth,
                toPosition * cursorWidth, 0, 0);
        currentIndex = toPosition;
        anim.setFillAfter(true);
        anim.setDuration(100);
        cursorView.startAnimation(anim);
    }

}
