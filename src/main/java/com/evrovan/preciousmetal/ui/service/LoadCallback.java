/*
 * Parses a price-list reply into an AddressList and fills the view from one of its two lists.
 * Otherwise it shows the empty or error state.
 */
package com.evrovan.preciousmetal.ui.service;

import com.evrovan.preciousmetal.model.AddressList;
import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.util.JsonUtil;

class LoadCallback implements ResponseCallback {
    final DataLoaderImpl loader;
    final int mode;

    LoadCallback(DataLoaderImpl dataLoaderImpl, int i) {
        loader = dataLoaderImpl;
        mode = i;
    }

    @Override
    public void onError(VolleyError volleyError) {
        loader.view.showError();
    }

    @Override
    public void onSuccess(String string) {
        AddressList list = JsonUtil.fromJson(string, AddressList.class);
        // Mode 1 reads Local and every other mode reads Mobile. A null parse result, a null list
        // or an empty list all end in showEmpty. For example, mode 2 with an empty Mobile list
        // shows empty even when Local has items.
        if (mode == 1) {
            if (list != null && list.Local != null && list.Local.size() > 0) {
                loader.view.setItems(list.Local);
                loader.view.showContent();
                return;
            }
            loader.view.showEmpty();
            return;
        }
        if (list != null && list.Mobile != null && list.Mobile.size() > 0) {
            loader.view.setItems(list.Mobile);
            loader.view.showContent();
            return;
        }
        loader.view.showEmpty();
    }
}
