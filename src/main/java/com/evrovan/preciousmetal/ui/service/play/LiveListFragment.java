/*
 * Shows one category tab of a room's live stream, loaded lazily through LazyLoadFragment. Lists
 * are kept per tab in pages. The adapter is built over this tab's list, and addItems edits that
 * same list before notifying. Refresh goes through ChatApi.getAllData with the current top ID and
 * LiveResponseCallback. Load-more goes through getRoomDataWithIndex and RoomListCallback. onAttach
 * takes the room ID from the hosting activity's intent before initView builds the presenter with
 * it.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.DirectPlayAdapter;
import com.evrovan.preciousmetal.common.api.ChatApi;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.customview.LoadingDialog;
import com.evrovan.preciousmetal.customview.StatusViewHelper;
import com.evrovan.preciousmetal.model.QuestionDetail;
import com.evrovan.preciousmetal.model.StaffItem;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.base.LazyLoadFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播的一个品种子页（0 全部，1 白银，2 黄金，3 铜铝，4 石油）：下拉刷新取新的直播，滑到底部加载更早的一页。
 */
public class LiveListFragment extends LazyLoadFragment {
    /**
     * Default request tag, used when the caller passes a null tag.
     */
    private static final String PAGE_NAME = "ServiceDetailActivity";

    @ViewInject(R.id.id_stickynavlayout_innerscrollview)
    ExpandListView listView;
    @ViewInject(R.id.swipeRereshLayout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.fl_price_content)
    FrameLayout priceContent;
    /** 首次有数据后收起的状态区 */
    View emptyView;
    /** 状态区里的加载失败、空数据视图 */
    StatusViewHelper loadView;
    /** 首次加载时的加载框 */
    LoadingDialog stateView;
    DirectPlayAdapter adapter;
    LivePresenter<QuestionDetail> presenter;
    /** 子页序号，即请求的 LeftIndex */
    int pageNum;
    Object touchTarget;
    int touchPosition;
    private String roomId;
    /**
     * Lists keyed by tab index. getItems creates each list on first use.
     */
    private final SparseArray<List<QuestionDetail>> pages = new SparseArray<>();

    public static LiveListFragment newInstance(int tabIndex) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the view is created, so roomId is already set when initView passes
        // it to the presenter.
        roomId = ((StaffItem) getActivity().getIntent().getSerializableExtra("intent_extra_room")).ID;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_swipe_sticklist, container, false);
    }

    @Override
    protected void initView(View view) {
        ViewUtils.inject(this, view);
        // The tab index given to newInstance. lazyLoad also sends it as LeftIndex.
        pageNum = getArguments().getInt("tab");
        emptyView = priceContent;
        loadView = new StatusViewHelper(context, priceContent);
        stateView = new LoadingDialog(context, true);
        presenter = new LivePresenter<>(null, roomId);
        adapter = new DirectPlayAdapter(context, getItems(pageNum));
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LiveLoadMoreListener(this), true);
        listView.setOnTouchListener(new PrefetchTouchListener(this));
        refreshLayout.setOnRefreshListener(new LiveRefreshListener(this));
    }

    /** 子页的直播列表，新的在前 */
    List<QuestionDetail> getItems(int tabIndex) {
        List<QuestionDetail> items = pages.get(tabIndex);
        if (items == null) {
            items = new ArrayList<>();
            pages.put(tabIndex, items);
        }
        return items;
    }

    /** 刷新返回的新直播放到最前，已在列表最前的那条及其后的不再重复加入 */
    void addItems(List<QuestionDetail> list) {
        List<QuestionDetail> items = getItems(pageNum);
        int count = 0;
        // Counts the incoming entries that come before the current top entry. For example, with
        // incoming [E, D, C, B] and top C, count stops at 2. When the list is empty, every
        // incoming entry is counted.
        while (count < list.size() && (items.isEmpty() || !list.get(count).ID.equals(items.get(0).ID))) {
            count++;
        }
        // Only the newer prefix is inserted at the front. With a count of 0 nothing is added, but
        // the adapter is still notified.
        items.addAll(0, list.subList(0, count));
        adapter.notifyDataSetChanged();
    }

    /** 刷新：取比列表第一条新的直播（列表为空时取最新一页） */
    void loadData(Object tag, boolean showLoading, String leftIndex, View priceContent) {
        List<QuestionDetail> items = getItems(pageNum);
        if (showLoading) {
            stateView.show();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", userId());
        map.put("roomid", roomId);
        // Category is always "0" here; the tab is told apart by LeftIndex.
        map.put("category", "0");
        map.put("LeftIndex", leftIndex);
        // An empty list sends a start ID of "0" and so fetches the latest page. Otherwise the top
        // ID is sent so only newer entries come back. The callback is also told whether the list
        // was empty.
        ChatApi.getAllData(tag == null ? PAGE_NAME : tag.toString(), map, items.isEmpty() ? "0" : items.get(0).ID,
                new LiveResponseCallback(this, items.isEmpty()));
    }

    /** 加载更多：action 比 startId 早的一页 */
    void loadData(Object tag, String startId, String action, String leftIndex) {
        ChatApi.getRoomDataWithIndex(tag == null ? PAGE_NAME : tag.toString(), userId(), roomId, startId, action,
                leftIndex, new RoomListCallback(this));
    }

    private static String userId() {
        UserInfo user = PreciousMetalAplication.instance.currentUser;
        return user == null ? "" : user.ID;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The loading dialog appears only when the tab has no entries yet. A tab that already has
        // entries refreshes without it.
        loadData(null, getItems(pageNum).isEmpty(), String.valueOf(pageNum), priceContent);
    }
}
