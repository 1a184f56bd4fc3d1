/*
 * Parses the instant-advice response into a DataWrapper of TeacherItem and drives the presenter's
 * view with it. The first row acts as an access marker. If its _isLook flag is set, its note goes
 * to showMessage and the remaining rows are prepended. Otherwise only a refresh shows a notice,
 * and no rows are listed. isRefresh decides whether empty or denied results show messages and
 * whether onLoadFinished runs.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.TeacherItem;
import com.evrovan.preciousmetal.util.JsonUtil;

class LiveAdviceCallback implements ResponseCallback {
    final LivePresenter presenter;
    final boolean isRefresh;

    LiveAdviceCallback(LivePresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(String str) {
        DataWrapper dataWrapper = (DataWrapper) JsonUtil.fromJsonType(str, new AdviceResponseType(this));
        // The loader is hidden before any branching, so each parsed outcome clears it.
        this.presenter.view.hideLoading();
        if (dataWrapper == null || dataWrapper.Alldata == null) {
            if (this.isRefresh) {
                this.presenter.view.onContentShown();
            }
        } else {
            // showPage receives the whole page wrapper, even when its Table then turns out to be
            // empty.
            this.presenter.view.showPage(dataWrapper.Alldata);
            if (dataWrapper.Alldata.Table == null || dataWrapper.Alldata.Table.size() == 0) {
                if (this.isRefresh) {
                    this.presenter.view.onMessage("暂无即时建议");
                }
            } else {
                if (dataWrapper.Alldata.Table.size() >= 1) {
                    if (((TeacherItem) dataWrapper.Alldata.Table.get(0))._isLook) {
                        // remove(0) takes the marker row out of the list, so the prepended rows
                        // exclude it. For example, a 3-row Table shows row 0's note and prepends
                        // the other 2 rows.
                        this.presenter.view.showMessage(((TeacherItem) dataWrapper.Alldata.Table.remove(0))._SugguestNote);
                        // If the marker was the only row, nothing is prepended, because
                        // prependItems reads the first element.
                        if (dataWrapper.Alldata.Table.size() > 0) {
                            this.presenter.view.prependItems(dataWrapper.Alldata.Table);
                        }
                    } else if (this.isRefresh) {
                        this.presenter.view.onMessage("您还没有设此直播间为自己的顾问间，只有在自己的顾问间才能查看即时建议");
                        // Returning here skips onLoadFinished for the case where access is denied.
                        return;
                    } else {
                        return;
                    }
                }
                if (this.isRefresh) {
                    this.presenter.view.onLoadFinished();
                }
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Errors go to a shared presenter helper with the same refresh flag.
        LivePresenter.handleRequestError(this.presenter, this.isRefresh);
    }
}
