/*
 * Keeps the login screen in step with its ViewPager. On each page selection it checks the matching
 * tab, moves the cursor and logs one analytics event for each known page.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.support.v4.view.ViewPager;

import com.evrovan.preciousmetal.R;
import com.umeng.analytics.MobclickAgent;

class LoginPageChangeListener implements ViewPager.OnPageChangeListener {

    final LoginActivity activity;

    LoginPageChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 have tabs, and any other position leaves the checked tab
        // unchanged.
        if (position == 0) {
            activity.tabGroup.check(R.id.rb_account_login);
        } else if (position == 1) {
            activity.tabGroup.check(R.id.rb_account_phone);
        }
        // The cursor follows every page change, including positions with no tab.
        activity.moveCursor(position);
        // Page 0 logs login_zhdl and page 1 logs login_sjyzdl; other positions log nothing.
        switch (position) {
            case 0:
                MobclickAgent.onEvent(activity.context, "login_zhdl");
                break;
            case 1:
                MobclickAgent.onEvent(activity.context, "login_sjyzdl");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
