/*
 * Volley handler for LiveListFragment's live-room data. It parses a DataWrapper, hands the page to
 * the presenter and to the host ServiceDetailActivity, then adds the rows to the fragment.
 * isRefresh controls whether the loading view switches to its error, empty or content state. The
 * state view and the pull-to-refresh spinner are reset after both success and failure.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.view.View;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.ui.service.ServiceDetailActivity;
import com.evrovan.preciousmetal.util.JsonUtil;
import com.evrovan.preciousmetal.util.ToastUtil;

class LiveResponseCallback implements ResponseCallback {
    final LiveListFragment fragment;
    final boolean isRefresh;

    LiveResponseCallback(LiveListFragment liveListFragment, boolean z) {
        this.fragment = liveListFragment;
        this.isRefresh = z;
    }

    @Override
    public void onSuccess(String str) {
        RoomPageTypeToken responseType = new RoomPageTypeToken(this);
        try {
            // Any exception from parsing or from the view updates below is caught and printed, and
            // the finally block still resets the spinners.
            DataWrapper dataWrapper = (DataWrapper) JsonUtil.fromJsonType(str, responseType);
            if (dataWrapper == null || dataWrapper.Alldata == null) {
                if (this.isRefresh) {
                    this.fragment.loadView.showError();
                }
                return;
            }
            this.fragment.presenter.setPage(dataWrapper.Alldata);
            ((ServiceDetailActivity) this.fragment.getActivity()).onPageLoaded(dataWrapper.Alldata);
            if (dataWrapper.Alldata.Table == null || dataWrapper.Alldata.Table.size() == 0) {
                // Empty is shown only when a refresh brings no rows and the list for the current
                // page is also empty, so rows already shown stay visible.
                if (this.isRefresh && this.fragment.getItems(this.fragment.pageNum).size() == 0) {
                    this.fragment.loadView.showEmpty();
                }
                return;
            }
            this.fragment.addItems(dataWrapper.Alldata.Table);
            // Only refreshes switch to content and hide the empty view; a load-more just appends.
            if (this.isRefresh) {
                this.fragment.loadView.showContent();
                this.fragment.emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.fragment.stateView.hide();
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Refresh errors use the error page, while load-more errors only show a toast and leave
        // the current rows in place.
        if (this.isRefresh) {
            this.fragment.loadView.showError();
        } else {
            ToastUtil.showToastResId(R.string.net_error, 0);
        }
        this.fragment.stateView.hide();
        this.fragment.refreshLayout.setRefreshing(false);
    }
}
