/*
 * Lets DataLoaderImpl and its callbacks drive a price-alarm list page without depending on
 * PriceAlarmFragment itself.
 */
package com.evrovan.preciousmetal.ui.service;

import com.evrovan.preciousmetal.model.PriceQuote;

import java.util.List;

/**
 * 价格提醒列表页：DataLoaderImpl 和它的回调通过它更新界面
 */
public interface PageView {
    void showLoading();

    void showProgressDialog();

    void dismissProgressDialog();

    void showToast(String message);

    void removeItem(int position);

    void showError();

    void setItems(List<PriceQuote> items);

    void showContent();

    void showEmpty();
}
