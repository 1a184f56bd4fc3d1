/*
 * Shows the finance calendar for one day. CalenderView holds the selected day. Its dateText is
 * what financeLoader loads, and the result comes back through the FinanceView callbacks. showData
 * fills financeDataList and financeEventList, which the two pager fragments display through their
 * adapters, and StatusViewHelper covers the content while it loads, fails or is empty. A radio
 * group and the ViewPager keep each other on the same page.
 */
package com.evrovan.preciousmetal.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.FragmentsAdapter;
import com.evrovan.preciousmetal.customview.StatusViewHelper;
import com.evrovan.preciousmetal.model.CalendarEvent;
import com.evrovan.preciousmetal.model.FinanceCalendar;
import com.evrovan.preciousmetal.model.FinanceEvent;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.wxapi.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 财经日历：日期栏选一天（或弹出窗口选日期），显示这一天的财经数据和财经事件，下拉刷新，点击一项分享。
 */
public class FinanceCalenActivity extends BaseActivity implements FinanceView, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    FinanceLoader financeLoader;
    /**
     * Filled by showData and read by the data page's adapter; it is cleared before each fill, so
     * it only ever holds one day's data.
     */
    final List<FinanceEvent> financeDataList = new ArrayList<FinanceEvent>();
    /**
     * Filled by showData and read by the events page's adapter; it is cleared and refilled in the
     * same way.
     */
    final List<CalendarEvent> financeEventList = new ArrayList<CalendarEvent>();
    ShareHelper shareHelper;
    CalenderView calenderView;
    private FinanceDataFragment dataFragment;
    private FinanceEventFragment eventFragment;
    private StatusViewHelper statusView;
    private SwipeRefreshLayout refreshLayout;
    private ViewPager pager;
    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_calen_activity);
        // The ShareHelper is created before anything else, so it is ready for onActivityResult.
        shareHelper = new ShareHelper(this);
        financeLoader = new FinanceLoaderImpl(this);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_finance_pick_date).setOnClickListener(this);

        dataFragment = new FinanceDataFragment();
        eventFragment = new FinanceEventFragment();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(dataFragment);
        fragments.add(eventFragment);
        pager = (ViewPager) findViewById(R.id.vp_finance);
        pager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(this);
        tabs = (RadioGroup) findViewById(R.id.rg_finance);
        tabs.setOnCheckedChangeListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRereshLayout);
        // A pull-to-refresh is ended by onLoadFinished, which clears the spinner.
        refreshLayout.setOnRefreshListener(new FinanceRefreshListener(this));
        statusView = new StatusViewHelper(this, (ViewGroup) findViewById(R.id.fl_price_content));
        // The error and empty views share this activity as their click listener, so their taps
        // reach the default branch of onClick.
        statusView.setErrorClickListener(this);
        statusView.setEmptyClickListener(this);

        calenderView = (CalenderView) findViewById(R.id.cv_finance_days);
        // calenderView has to be built before the load below, because getCurrentDay reads dayList,
        // which only showDays fills.
        setSelectedDate(System.currentTimeMillis());
        financeLoader.loadData("FinanceCalenActivity", calenderView.getCurrentDay().dateText);
    }

    /** 日期栏换成以这一天为中心，并选中它 */
    public void setSelectedDate(long millis) {
        // This only rebuilds and selects the day strip; it does not load data, so callers must
        // call loadData themselves.
        calenderView.showDays(this, millis);
    }

    /** 分享时的 SSO 授权结果交给 ShareHelper */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on after super, so that fragments also see the result.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_finance_pick_date:
                // The popup starts on the selected day's millis.
                DateSelector.show(this, v, calenderView.getCurrentDay().millis);
                break;
            default:
                // 错误页面点击重试
                financeLoader.loadData("FinanceCalenActivity", calenderView.getCurrentDay().dateText);
                break;
        }
    }

    @Override
    public void showData(FinanceCalendar data) {
        // Both lists are cleared first, so a null result or a null field leaves that page empty
        // instead of showing the previous day.
        financeDataList.clear();
        financeEventList.clear();
        if (data != null && data.Finance != null) {
            financeDataList.addAll(data.Finance);
        }
        if (data != null && data.Events != null) {
            financeEventList.addAll(data.Events);
        }
        // The adapter is null until its fragment has built its view; the fragment then reads the
        // shared list when it builds its view.
        if (dataFragment.adapter != null) {
            dataFragment.adapter.notifyDataSetChanged();
        }
        if (eventFragment.adapter != null) {
            eventFragment.adapter.notifyDataSetChanged();
        }
        // The empty view is shown only when both pages are empty; if either has data, the status
        // view is hidden.
        if (financeDataList.isEmpty() && financeEventList.isEmpty()) {
            statusView.showEmpty();
        } else {
            statusView.hide();
        }
    }

    @Override
    public void showLoading() {
        statusView.showLoading();
    }

    @Override
    public void hideLoading() {
        statusView.hide();
    }

    @Override
    public void showError() {
        statusView.showError();
    }

    @Override
    public void onLoadFinished() {
        // This only stops the pull-to-refresh spinner; showData, showError or hideLoading decide
        // what the status view shows.
        refreshLayout.setRefreshing(false);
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
    public String getPageName() {
        return "FinanceCalenActivity";
    }
}
