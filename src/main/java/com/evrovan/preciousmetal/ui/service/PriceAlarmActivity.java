package com.evrovan.preciousmetal.ui.service;

import com.evrovan.preciousmetal.ui.base.BaseActivity;

/**
 * 价格提醒。So far only what ChatHelper needs (the screen a price-alarm notification opens); the price-alarm list
 * itself comes with its own issue.
 */
public class PriceAlarmActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return "PriceAlarmActivity";
    }
}
