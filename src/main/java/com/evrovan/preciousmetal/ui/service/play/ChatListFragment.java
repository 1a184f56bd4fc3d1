/*
 * Chat tab of a room: a swipe-refresh list of CommentItem rows fed by the base fragment's
 * presenter. Timed and pulled refreshes request type "1" after latestId and prepend the result,
 * hiding other users' private comments. Load-more appends older pages through
 * ChatLoadMoreListener. The touch and reply listeners share replyId and chatType with the host
 * activity to choose what the input panel replies to.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.CommentAdapter;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.CommentItem;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ChatListFragment extends BaseListFragment<CommentItem> implements View.OnClickListener {
    
    @ViewInject(R.id.id_stickynavlayout_innerscrollview)
    ExpandListView        listView;
    @ViewInject(R.id.fl_price_content)
    FrameLayout loadingFrame;
    /**
     * Backing list shared with CommentAdapter; it is changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    List<CommentItem> items;
    CommentAdapter    adapter;
    @ViewInject(R.id.swipeRereshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * ID of the comment being replied to, set by ChatReplyClickListener and reset to "0" by
     * ChatTouchListener on each touch of the list.
     */
    protected  String             replyId;
    protected  String             chatType;
    /**
     * Gson type tokens giving the full generic response types: the first for
     * requestPageWithProgress, the second for the load-more pages.
     */
    TypeToken<DataWrapper<CommentItem>> listCallback   = new ChatPageTypeToken(this);
    TypeToken<PagedData<CommentItem>>   detailCallback = new ChatResultTypeToken(this);

    public static ChatListFragment newInstance() {
        ChatListFragment fragment = new ChatListFragment();
        return fragment;
    }
    
    public ChatListFragment() {
    }
    
    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.common_swipe_sticklist, viewGroup, false);
    }
    
    @Override
    protected void initView(View view) {
        super.initView(view);
        // Fills the @ViewInject fields; the setup below uses them, so this must come first.
        ViewUtils.inject(this, view);
        chatType = "2";
        replyId = "0";
        loadingView.setEmptyClickListener(this);
        loadingView.setErrorClickListener(this);
        
        items = new ArrayList<>();
        adapter = new CommentAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new ChatLoadMoreListener(this), true);
        refreshLayout.setOnRefreshListener(new ChatRefreshListener(this));
        
        listView.setOnTouchListener(new ChatTouchListener(this));
        adapter.setOnReplyClickListener(new ChatReplyClickListener(this));
    }
    
    @Override
    public void prependItems(List<CommentItem> items) {
        super.prependItems(items);
        if (loadingFrame != null && loadingFrame.getVisibility() == View.VISIBLE) {
            loadingFrame.setVisibility(View.GONE);
        }
        // latestId is taken from the first element before filtering, so it advances even when that
        // comment is then hidden; the batch must be non-empty here.
        latestId = items.get(0).ID;
        presenter.showMessage(latestId);
        // 去除私密留言
        if (items != null) {
            UserInfo user = PreciousMetalAplication.instance.currentUser;
            String userId = user == null ? "" : user.ID;
            // Walks backwards so removing index i never shifts an element not yet visited. For
            // example, from [private to someone else, public, private to me] only the first entry
            // is removed, leaving two.
            for (int i = items.size() - 1; i >= 0; i--) {
                CommentItem comment = items.get(i);
                if (TextUtils.equals("1", comment.IsPrivacy)) {
                    // 保留回复自己的
                    if (!TextUtils.equals(userId, comment.ReplyUserID)) {
                        // This removes the entry from the caller's list itself, before that list
                        // is copied into this.items.
                        items.remove(i);
                    }
                }
            }
        }
        // Index 0 puts the newest batch above the rows already shown.
        this.items.addAll(0, items);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void appendItems(List<CommentItem> items) {
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty view and the error view both retry with progress forced on, whatever
            // lastRefreshTime holds.
            case R.id.btn_empty_data:
                presenter.requestPageWithProgress(listCallback, true, "1", latestId);
                break;
            case R.id.ll_view_error:
                presenter.requestPageWithProgress(listCallback, true, "1", latestId);
                break;
        }
    }
    
    @Override
    protected void loadData() {
        // Progress is shown only until the first batch arrives; later timer ticks and pulls reload
        // quietly with the current latestId.
        presenter.requestPageWithProgress(listCallback, lastRefreshTime == 0, "1", latestId);
    }

}
