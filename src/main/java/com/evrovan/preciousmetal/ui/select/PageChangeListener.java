/*
 * Keeps the GuiJinShu account screen's radio tabs and cursor in step with ViewPager swipes, and
 * sends an analytics event for each page selected. It reads the activity's package-visible
 * accountTabs and context and calls its moveCursor.
 */
package com.evrovan.preciousmetal.ui.select;

import android.support.v4.view.ViewPager;

import com.evrovan.preciousmetal.R;
import com.umeng.analytics.MobclickAgent;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final OpenAccountGuiJinShuActivity activity;

    PageChangeListener(OpenAccountGuiJinShuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 to 2 check a tab and send an event; moveCursor below runs for any
        // position.
        if (position == 0) {
            activity.accountTabs.check(R.id.rb_net_account);
            /*友盟数据自定义事件*/
            MobclickAgent.onEvent(activity.context, "spkh");
        } else if (position == 1) {
            activity.accountTabs.check(R.id.rb_subscribe_account);
            /*友盟数据自定义事件*/
            MobclickAgent.onEvent(activity.context, "yykh");
        } else if (position == 2) {
            activity.accountTabs.check(R.id.rb_simulate_account);
            /*友盟数据自定义事件*/
            MobclickAgent.onEvent(activity.context, "mnkh");
        }

        activity.moveCursor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
