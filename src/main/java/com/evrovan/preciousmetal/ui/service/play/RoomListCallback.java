/*
 * Response handler for a LiveListFragment page request: parses the body as
 * PagedData<QuestionDetail> and appends any rows to the fragment's list for its current pageNum,
 * or toasts that there is no more data.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.QuestionDetail;
import com.evrovan.preciousmetal.util.JsonUtil;
import com.evrovan.preciousmetal.util.ToastUtil;

class RoomListCallback implements ResponseCallback {
    final LiveListFragment fragment;
    
    RoomListCallback(LiveListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onSuccess(String responseString) {
        TypeToken<PagedData<QuestionDetail>> callback = new RoomResultTypeToken(this);
        try {
            PagedData<QuestionDetail> data = JsonUtil.fromJsonType(responseString, callback);
            // A null result, a null Table and an empty Table are all treated as the end of the
            // data.
            if (data != null && data.Table != null && data.Table.size() > 0) {
                fragment.getItems(fragment.pageNum).addAll(data.Table);
                fragment.adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToastResId(R.string.no_more_data, Toast.LENGTH_SHORT);
            }
        } finally {
            fragment.listView.stopLoadMore();
            fragment.refreshLayout.setRefreshing(false);
        }
    }
    
    @Override
    public void onError(VolleyError error) {
        // A failure stops the same two spinners before showing the network-error toast.
        fragment.listView.stopLoadMore();
        fragment.refreshLayout.setRefreshing(false);
        ToastUtil.showToastResId(R.string.net_error, Toast.LENGTH_SHORT);
    }
    
}
