/*
 * News tab of the main screen. Four entry links open other screens, and a ViewPager with a tab
 * indicator shows one NewsPage per news column. Titles and column ids come from two resource
 * arrays that are paired by index. Every page is tagged "MainActivity", so its requests carry the
 * host page's tag.
 */
package com.evrovan.preciousmetal.ui.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.NewsPagerAdapter;
import com.evrovan.preciousmetal.customview.pagerindicator.TabPageIndicator;
import com.evrovan.preciousmetal.ui.base.ViewFragment;
import com.evrovan.preciousmetal.ui.select.SelectInvestmentProductActivity;
import com.evrovan.preciousmetal.ui.select.SelectOpenAccountActivity;
import com.evrovan.preciousmetal.ui.select.SelectTransactionActivity;
import com.evrovan.preciousmetal.ui.service.FinanceCalenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 资讯（主界面的标签页）：开户、投资产品、我的交易、财经日历的入口，下面是各栏目的资讯
 */
public class NewsFragment extends ViewFragment implements View.OnClickListener {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.news_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_entry_open_account).setOnClickListener(this);
        view.findViewById(R.id.tv_entry_investment_product).setOnClickListener(this);
        view.findViewById(R.id.tv_entry_transaction).setOnClickListener(this);
        view.findViewById(R.id.tv_entry_finance_calendar).setOnClickListener(this);

        String[] titles = getResources().getStringArray(R.array.news_titles);
        // The titles array sets the page count, so ids must have at least as many items or ids[i]
        // throws. For example, 9 titles need 9 ids.
        int[] ids = getResources().getIntArray(R.array.news_list_ids);
        List<NewsPage> pages = new ArrayList<NewsPage>();
        for (int i = 0; i < titles.length; i++) {
            // 请求以宿主页面名标记，退出主界面时一并取消
            pages.add(new NewsPage(context, "MainActivity", ids[i]));
        }
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_news);
        // The pages are still empty here; each one inflates its layout and starts loading on its
        // first getView call.
        pager.setAdapter(new NewsPagerAdapter(pages, titles));
        ((TabPageIndicator) view.findViewById(R.id.tab_news_indicator)).setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_entry_open_account:
                // The first three entries use their target's start helper; the calendar is opened
                // with an explicit intent.
                SelectOpenAccountActivity.start(context);
                break;
            case R.id.tv_entry_investment_product:
                SelectInvestmentProductActivity.start(context);
                break;
            case R.id.tv_entry_transaction:
                SelectTransactionActivity.start(context);
                break;
            case R.id.tv_entry_finance_calendar:
                startActivity(new Intent(context, FinanceCalenActivity.class));
                break;
        }
    }
}
