/*
 * Shows investment products in tabbed pages for one of two variants. The static starters set the
 * boolean extra "isGuiJinShu". initViews reads that extra to choose the title and to configure
 * ProductPagerAdapter, and the TabPageIndicator is bound to the ViewPager only after the adapter
 * is set.
 */
package com.evrovan.preciousmetal.ui.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.pagerindicator.TabPageIndicator;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.ui.select.adapter.ProductPagerAdapter;

public class InvestmentProductActivity extends BaseActivity implements View.OnClickListener {

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Passes true as the flag, selecting the GuiJinShu title and pages.
     */
    public static void startGuiJinShu(Context context) {
        Intent intent = new Intent(context, InvestmentProductActivity.class);
        intent.putExtra("isGuiJinShu", true);
        context.startActivity(intent);
    }

    /**
     * Passes false as the flag, selecting the ShiHua title and pages.
     */
    public static void startShiHua(Context context) {
        Intent intent = new Intent(context, InvestmentProductActivity.class);
        intent.putExtra("isGuiJinShu", false);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "InvestmentProductActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_product);
        initViews();
    }

    private void initViews() {
        // The default is false, so an intent without the extra shows the ShiHua variant.
        boolean isGuiJinShu = getIntent().getBooleanExtra("isGuiJinShu", false);
        ((TextView) findViewById(R.id.tv_title_title)).setText(isGuiJinShu ? "天津贵金属投资产品" : "齐鲁商品投资产品");
        findViewById(R.id.tv_title_back).setOnClickListener(this);

        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_pageindicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ProductPagerAdapter(getSupportFragmentManager(), isGuiJinShu));
        tabIndicator.setViewPager(viewPager);

    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, so no other id reaches this
        // switch.
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
        }
    }
}
