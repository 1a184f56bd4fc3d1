/*
 * Shared base for paged message lists read from getmymessages. A subclass sets pageIndex, calls
 * ListLoader.load with a TypeToken for its item type, and receives each page through onDataLoaded.
 * ListCallback parses the reply with that token and uses pageIndex to tell a first-page load from
 * a load-more: first-page failures show the error state in priceView, while load-more failures
 * only stop the refresh spinner and the list footer. Because pageIndex is shared state, it must be
 * set before load is called.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.common.api.MessageApi;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.customview.StatusViewHelper;
import com.evrovan.preciousmetal.model.ResultList;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.util.JsonUtil;
import com.evrovan.preciousmetal.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表（即时建议、顾问回复、国信消息）的基类：加载 getmymessages 的分页数据
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    /*加载中、空、错误状态，显示在 fl_price_content 中*/
    StatusViewHelper priceView;

    /*"0" 为刷新第一页，否则为上一页最后一条的ID*/
    String pageIndex = "0";

    /**
     * One loader per activity; it keeps no state of its own and reads pageIndex only through the
     * callback.
     */
    ListLoader listLoader = new ListLoader();

    @Override
    public void initView() {
        priceView = new StatusViewHelper(context, (ViewGroup) findViewById(R.id.fl_price_content));
    }

    /** 一页数据到达 */
    public abstract void onDataLoaded(String suggestNote, List<T> list);

    /** 收起加载状态 */
    public void dismissLoading() {
        priceView.hide();
    }

    class ListLoader {
        /**
         * @param type     消息类型：1 即时建议，2 顾问回复，4 国信消息
         * @param startId  起始ID
         * @param isLater  1 刷新，0 加载更多
         */
        void load(TypeToken<ResultList<T>> typeToken, boolean showLoading, String tag, String type,
                  String startId, String isLater) {
            if (showLoading) {
                priceView.showLoading();
            }
            // Needs a logged-in user, since RoleId and ID are read straight from currentUser.
            UserInfo user = PreciousMetalAplication.getInstance().currentUser;
            MessageApi.getMyMessages(tag, type, startId, user.RoleId, user.ID, isLater,
                    new ListCallback(typeToken));
        }
    }

    class ListCallback implements ResponseCallback {
        /**
         * Kept because T is erased at run time; the token is what tells Gson the concrete item
         * type.
         */
        final TypeToken<ResultList<T>> typeToken;

        ListCallback(TypeToken<ResultList<T>> typeToken) {
            this.typeToken = typeToken;
        }

        @Override
        public void onSuccess(String json) {
            // When parsing yields null, the refresh spinner and the load-more footer are both
            // stopped; then the first page shows the error state while a later page only hides the
            // status view.
            ResultList<T> result = JsonUtil.fromJsonType(json, typeToken);
            if (result == null) {
                ((SwipeRefreshLayout) findViewById(R.id.swipeRereshLayout)).setRefreshing(false);
                ((ExpandListView) findViewById(R.id.mListView)).stopLoadMore();
                if ("0".equals(pageIndex)) {
                    priceView.showError();
                } else {
                    dismissLoading();
                }
                return;
            }
            // A missing Table counts as an empty page, so onDataLoaded never receives null.
            List<T> list = result.Table == null ? new ArrayList<T>() : result.Table;
            dismissLoading();
            onDataLoaded(result._SugguestNote, list);
            // Checked after dismissLoading so the empty state stays visible: an empty first page
            // shows the empty view, an empty later page only toasts no_more_data.
            if (list.isEmpty() && "0".equals(pageIndex)) {
                priceView.showEmpty();
            } else if (list.isEmpty()) {
                ToastUtil.showToastResId(R.string.no_more_data, Toast.LENGTH_SHORT);
            }
        }

        /** 第一页失败时显示错误页（点击重试），加载更多失败时只收起底部 */
        @Override
        public void onError(VolleyError error) {
            ((SwipeRefreshLayout) findViewById(R.id.swipeRereshLayout)).setRefreshing(false);
            ((ExpandListView) findViewById(R.id.mListView)).stopLoadMore();
            if ("0".equals(pageIndex)) {
                priceView.showError();
            }
            // The network error toast shows in both cases, on top of the error page when the first
            // page failed.
            ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_SHORT);
        }
    }
}
