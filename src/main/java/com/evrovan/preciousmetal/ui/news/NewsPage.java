/*
 * One news column shown as a paged list. The first getView call inflates the layout, sets up the
 * ExpandListView and the status overlay, and requests page 1. Each load picks the ForumApi call
 * that matches listId and passes the current page. NewsCallback appends the parsed articles, moves
 * page forward and turns off load-more after a short page. The articles list is shared with
 * NewsAdapter, so changes show after notifyDataSetChanged.
 */
package com.evrovan.preciousmetal.ui.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.NewsAdapter;
import com.evrovan.preciousmetal.common.api.ForumApi;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.customview.StatusViewHelper;
import com.evrovan.preciousmetal.model.NewsArticle;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯的一页：一个栏目（ForumApi 的一个列表）的文章，标题和日期，滑到底部加载下一页
 */
public class NewsPage implements ExpandListView.OnLoadMoreListener {

    /*每页条数，与 ForumApi 的 pz 一致*/
    static final int PAGE_SIZE = 20;

    private final Context context;
    private final String tag;
    private final int listId;
    private View view;
    ExpandListView listView;
    StatusViewHelper statusView;
    /**
     * Handed to the adapter by reference. Only appended to, never cleared.
     */
    final List<NewsArticle> articles = new ArrayList<NewsArticle>();
    NewsAdapter adapter;
    /*下一次请求的页码，从1开始*/
    int page = 1;

    /**
     * @param tag    请求标记（宿主页面名）
     * @param listId 栏目id：54、55、57、58、59、150、152、153、154
     */
    public NewsPage(Context context, String tag, int listId) {
        this.context = context;
        this.tag = tag;
        this.listId = listId;
    }

    /** 第一次取布局时创建并加载第一页 */
    public View getView() {
        // Built once; later calls return the same view, so the first page is requested only once.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.news_page, null);
            listView = (ExpandListView) view.findViewById(R.id.lv_news);
            adapter = new NewsAdapter(context, articles);
            listView.setAdapter(adapter);
            // Registered with true here; NewsCallback registers it again with false when a page
            // comes back short.
            listView.setOnLoadMoreListener(this, true);
            // Tapping the error overlay shows loading again and retries the same page.
            statusView = new StatusViewHelper(context, (ViewGroup) view.findViewById(R.id.fl_news_status));
            statusView.setErrorClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusView.showLoading();
                    load();
                }
            });
            statusView.showLoading();
            load();
        }
        return view;
    }

    void load() {
        NewsCallback callback = new NewsCallback();
        // A listId outside the nine cases sends no request, so no callback arrives and the loading
        // overlay is never replaced.
        switch (listId) {
            case 54:
                ForumApi.getList54(tag, page, callback);
                break;
            case 55:
                ForumApi.getList55(tag, page, callback);
                break;
            case 57:
                ForumApi.getList57(tag, page, callback);
                break;
            case 58:
                ForumApi.getList58(tag, page, callback);
                break;
            case 59:
                ForumApi.getList59(tag, page, callback);
                break;
            case 150:
                ForumApi.getList150(tag, page, callback);
                break;
            case 152:
                ForumApi.getList152(tag, page, callback);
                break;
            case 153:
                ForumApi.getList153(tag, page, callback);
                break;
            case 154:
                ForumApi.getList154(tag, page, callback);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        load();
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    class NewsCallback implements ResponseCallback {
        @Override
        public void onSuccess(String json) {
            // A reply that does not parse gives null and is handled as an error.
            List<NewsArticle> list = JsonUtil.fromJsonType(json, new TypeToken<List<NewsArticle>>() {});
            listView.stopLoadMore();
            if (list == null) {
                onError(null);
                return;
            }
            articles.addAll(list);
            adapter.notifyDataSetChanged();
            // Moves forward only after the articles are added: a successful page 1 makes the next
            // request page 2.
            page++;
            // 不足一页：没有更多了
            if (list.size() < PAGE_SIZE) {
                // For example, 12 items (fewer than 20) ends paging. Exactly 20 keeps it on, and
                // if the next page is empty it has 0 items, which is fewer than 20, so paging
                // stops then.
                listView.setOnLoadMoreListener(NewsPage.this, false);
            }
            // The list can be empty here only if every page so far came back with nothing.
            if (articles.isEmpty()) {
                statusView.showEmpty();
            } else {
                statusView.hide();
            }
        }

        @Override
        public void onError(VolleyError error) {
            // When called from onSuccess the error is null; it is never read here.
            listView.stopLoadMore();
            // 已有文章时保留列表，下次滑到底部再试
            if (articles.isEmpty()) {
                statusView.showError();
            }
        }
    }
}
