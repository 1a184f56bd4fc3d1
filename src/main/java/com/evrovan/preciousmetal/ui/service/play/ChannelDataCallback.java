/*
 * Turns a channel-list reply into view updates for LivePresenter. The category string picks the
 * Gson type token. The parsed DataWrapper drives showPage and prependItems, and showToast gates
 * the extra feedback calls. onRequestFinished runs after every outcome.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.util.JsonUtil;

class ChannelDataCallback implements ResponseCallback {
    final String category;
    final LivePresenter presenter;
    final boolean showToast;

    ChannelDataCallback(LivePresenter livePresenter, String str, boolean z) {
        presenter = livePresenter;
        category = str;
        showToast = z;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Error handling is left to the presenter, which is told whether feedback was requested.
        presenter.handleError(this.showToast);
    }

    @Override
    public void onSuccess(String string) {
        // Pick the response type for the requested category
        com.google.gson.reflect.TypeToken typeToken = null;
        // A category outside "0" to "4" leaves typeToken null when it is passed to fromJsonType.
        if (category.equals("0")) {
            typeToken = new RoomTypeToken(this);
        } else if (category.equals("1")) {
            typeToken = new HostTypeToken(this);
        } else if (category.equals("2")) {
            typeToken = new TableTypeToken(this);
        } else if (category.equals("3")) {
            typeToken = new TopicResponseType(this);
        } else if (category.equals("4")) {
            typeToken = new NoticeResponseType(this);
        }

        DataWrapper dataWrapper;
        try {
            dataWrapper = (DataWrapper) JsonUtil.fromJsonType(string, typeToken);
            if (dataWrapper == null || dataWrapper.Alldata == null) {
                // The return runs whether or not showToast is set; only the onContentShown call
                // depends on it.
                if (showToast) presenter.view.onContentShown(); return;
            } else {
                // The page is shown before the Table check, so a reply with an empty table still
                // updates the page data.
                presenter.view.showPage(dataWrapper.Alldata);
                if (dataWrapper.Alldata.Table == null || dataWrapper.Alldata.Table.size() == 0) {
                    if (showToast) presenter.view.onMessage("暂无直播");return;
                } else {
                    presenter.view.prependItems(dataWrapper.Alldata.Table);
                    if (showToast)
                        presenter.view.onLoadFinished();
                }
            }
        } catch (Exception e) {
            // Parse and view exceptions are printed and swallowed. The finally block still calls
            // onRequestFinished, as it does after each return above.
            e.printStackTrace();
            return;
        } finally {
            presenter.view.onRequestFinished();
        }
    }
}
