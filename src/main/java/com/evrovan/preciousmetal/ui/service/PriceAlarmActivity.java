/*
 * Hosts two PriceAlarmFragment pages, mode 1 and mode 2, in a ViewPager, with a radio group and
 * the pager keeping each other on the same page. A PriceAlarmReceiver is registered for the
 * action_notify broadcast in onCreate and unregistered in onDestroy. The fragments list is kept in
 * a package-visible field so that code in this package can reach the pages.
 */
package com.evrovan.preciousmetal.ui.service;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.FragmentsAdapter;
import com.evrovan.preciousmetal.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格提醒：本地提醒和短信提醒两个列表（由价格提醒的聊天通知打开）。收到价格提醒的广播时两个列表都重新加载。
 */
public class PriceAlarmActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * In page order, index 0 for mode 1 and index 1 for mode 2, matching the order of the tab
     * buttons.
     */
    List<Fragment> fragments;
    private PriceAlarmReceiver receiver;
    private ViewPager pager;
    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_alarm_activity);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        fragments = new ArrayList<Fragment>();
        fragments.add(PriceAlarmFragment.newInstance(1));
        fragments.add(PriceAlarmFragment.newInstance(2));
        pager = (ViewPager) findViewById(R.id.vp_price_alarm);
        pager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(this);
        tabs = (RadioGroup) findViewById(R.id.rg_price_alarm);
        tabs.setOnCheckedChangeListener(this);

        receiver = new PriceAlarmReceiver(this);
        // The filter needs both the action and its category; a broadcast matches only if every
        // category it carries is listed here.
        IntentFilter filter = new IntentFilter("action_notify");
        filter.addCategory("category_guoxin_guijinshu");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registerReceiver in onCreate; it must not be skipped,
        // or the receiver outlives the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tab's position in the group is the page index, so the radio buttons must be in page
        // order.
        pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
    }

    @Override
    public void onPageSelected(int position) {
        // Checking the tab that is already checked changes nothing, so this does not send
        // onCheckedChanged back to the pager.
        tabs.check(tabs.getChildAt(position).getId());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so every click closes the page.
        finish();
    }

    @Override
    public String getPageName() {
        return "PriceAlarmActivity";
    }
}
