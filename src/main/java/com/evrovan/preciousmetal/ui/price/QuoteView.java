/*
 * Display contract the quote callbacks drive: one quote, a replaced or appended quote list, a
 * message, and separate loading and refreshing indicators.
 */
package com.evrovan.preciousmetal.ui.price;

import java.util.List;

import com.evrovan.preciousmetal.model.MetalQuote;

public interface QuoteView {
    void showQuote(MetalQuote quote);

    void showMessage(String message);

    void showQuotes(List<MetalQuote> metalQuotes);

    void appendQuotes(List<MetalQuote> metalQuotes);

    void showLoading();

    void hideLoading();

    void showRefreshing();

    void hideRefreshing();

    void completeRefresh();
}
