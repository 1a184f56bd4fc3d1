/*
 * Parses a paged response whose row type is picked from the type code given at construction: "0"
 * QuestionDetail, "1" CommentItem, "2" TopicItem, "3" NewsItem, "4" MarrowItem. Rows are appended
 * to the presenter's view, or onNoMoreData is reported when the page is null, lacks a Table or is
 * empty. Errors hide the loader, then report a network error.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.util.JsonUtil;

class TypedPageCallback implements ResponseCallback {
    final LivePresenter presenter;
    final String typeCode;

    TypedPageCallback(LivePresenter livePresenter, String str) {
        this.presenter = livePresenter;
        this.typeCode = str;
    }

    @Override
    public void onSuccess(String str) {
        // A new token is built for each response; typeCode must be non-null, since equals is
        // called on it.
        TypeToken typeToken = null;
        if (this.typeCode.equals("0")) {
            typeToken = new LiveItemPageType(this);
        } else if (this.typeCode.equals("1")) {
            typeToken = new CallPageType(this);
        } else if (this.typeCode.equals("2")) {
            typeToken = new ReplyPageType(this);
        } else if (this.typeCode.equals("3")) {
            typeToken = new TopicPageType(this);
        } else if (this.typeCode.equals("4")) {
            typeToken = new NoticePageType(this);
        }
        try {
            PagedData pagedData = (PagedData) JsonUtil.fromJsonType(str, typeToken);
            if (pagedData == null || pagedData.Table == null || pagedData.Table.size() <= 0) {
                this.presenter.view.onNoMoreData();
            } else {
                this.presenter.view.appendItems(pagedData.Table);
            }
        } finally {
            // finally hides the loader even when parsing throws.
            this.presenter.view.hideLoading();
        }
    }

    @Override
    public void onError(VolleyError error) {
        this.presenter.view.hideLoading();
        this.presenter.view.onNetError();
    }
}
