/*
 * Handles a delete reply. It hides the progress dialog, then removes the row at the stored
 * position or shows a failure toast.
 */
package com.evrovan.preciousmetal.ui.service;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;

class DeleteCallback implements ResponseCallback {
    final DataLoaderImpl loader;
    final int position;

    DeleteCallback(DataLoaderImpl dataLoaderImpl, int i) {
        loader = dataLoaderImpl;
        position = i;
    }

    @Override
    public void onError(VolleyError volleyError) {
        loader.view.dismissProgressDialog();
        loader.view.showToast("网络错误");
    }

    @Override
    public void onSuccess(String string) {
        loader.view.dismissProgressDialog();
        // Only the exact body "1" counts as success. Any other text, including an empty body,
        // shows the delete-failed toast.
        if ("1".equals(string)) {
            loader.view.removeItem(position);
        } else {
            loader.view.showToast("删除失败");
        }
    }
}
