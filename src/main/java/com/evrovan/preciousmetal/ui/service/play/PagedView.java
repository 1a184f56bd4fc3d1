package com.evrovan.preciousmetal.ui.service.play;

import com.evrovan.preciousmetal.model.PagedData;

import java.util.List;

/**
 * appendItems adds at the end, and prependItems adds at the top.
 */
public interface PagedView<T> extends LoadView<T> {
    void appendItems(List<T> list);

    void hideLoading();

    void prependItems(List<T> list);

    void showMessage(String str);

    void showPage(PagedData<T> pagedData);
}
