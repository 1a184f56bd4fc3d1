/*
 * Shared base for a room's swipe-refresh list tabs: it reads the room ID from the host activity's
 * intent, builds a LivePresenter for it, and renders the presenter's loading, empty, error and
 * paging callbacks through a StatusViewHelper and toasts. A Handler loop started in lazyLoad calls
 * the subclass's loadData every ten seconds until markUnloaded cancels it. Subclasses supply
 * loadData and the item-insertion methods, and two shared fields steer each request: firstLoadDone
 * decides whether network errors toast, and lastRefreshTime decides whether progress is shown.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.customview.StatusViewHelper;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.StaffItem;
import com.evrovan.preciousmetal.ui.base.LazyLoadFragment;
import com.evrovan.preciousmetal.ui.service.ServiceDetailActivity;
import com.evrovan.preciousmetal.util.ToastUtil;

import java.util.List;

public abstract class BaseListFragment<T> extends LazyLoadFragment implements PagedView<T> {
    public StatusViewHelper loadingView;
    /**
     * Newest item ID seen so far, sent with each list request; subclasses overwrite it from the
     * first item of each prependItems batch.
     */
    public  String          latestId   = "0";
    public  String          roomId;
    public  RoomPresenter   presenter;
    /**
     * True after a timed refresh tick and false after a user pull or load-more; onNetError toasts
     * only while it is false, so failures during background ticks show no toast.
     */
    public  boolean         firstLoadDone;
    public  ServiceDetailActivity detailActivity;
    /**
     * Drives the periodic reload; message 0 is the only one it sends and the only one removed.
     */
    public  Handler                   refreshHandler        = new BaseListRefreshHandler(this);
    /**
     * Zero until the first prependItems call stamps the current time; subclasses pass
     * lastRefreshTime == 0 as the progress flag, so only requests made before the first batch get
     * it.
     */
    protected long                    lastRefreshTime;
    
    public BaseListFragment() {
        lastRefreshTime = 0;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the room from the host's launch intent; the presenter built in initView takes
        // roomId, so this must have run first.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            StaffItem mRoom = (StaffItem) intent.getSerializableExtra("intent_extra_room");
            roomId = mRoom.ID;
        }
        // The cast ties this fragment to ServiceDetailActivity; any other host throws
        // ClassCastException here.
        detailActivity = (ServiceDetailActivity) context;
    }
    
    @Override
    protected void initView(View view) {
        loadingView = new StatusViewHelper(getActivity(), (FrameLayout) view.findViewById(R.id.fl_price_content));
        presenter = new LivePresenter<T>(this, roomId);
    }
    
    @Override
    public void onDataLoaded(List<T> items) {
    }
    
    @Override
    public void showItems(List<T> items) {
    }
    
    @Override
    public void onLoadStart() {
        loadingView.showLoading();
    }
    
    @Override
    public void hideLoading() {
        loadingView.stopLoadingAnimation();
        // Also stops the pull-to-refresh and load-more spinners so neither stays running after a
        // request ends.
        resetRefreshState();
    }
    
    @Override
    public void onContentShown() {
        loadingView.showError();
    }
    
    @Override
    public void onNetError() {
        // After a pull-to-refresh firstLoadDone is false, so a failure toasts; once the next timer
        // tick sets it true, failures stay silent.
        if (!firstLoadDone) {
            ToastUtil.showToastResId(R.string.net_error, Toast.LENGTH_SHORT);
        }
    }
    
    @Override
    public void onNoMoreData() {
        ToastUtil.showToastResId(R.string.no_more_data, Toast.LENGTH_SHORT);
    }
    
    @Override
    public void onMessage(String message) {
        loadingView.showEmptyWithMessage(message);
    }
    
    @Override
    public void showPage(PagedData<T> data) {
        ServiceDetailActivity activity = (ServiceDetailActivity) getActivity();
        if (activity != null) {
            // getActivity is null once the fragment is detached, so a page that arrives late is
            // dropped.
            activity.onPageLoaded(data);
        }
    }
    
    @Override
    public void showMessage(String message) {
        
    }
    
    @Override
    public void prependItems(List<T> items) {
        lastRefreshTime = System.currentTimeMillis();
    }
    
    @Override
    public void appendItems(List<T> items) {
    }
    
    /**
     * Both views are looked up by ID in this fragment's layout, so subclasses must inflate a
     * layout with swipeRereshLayout and id_stickynavlayout_innerscrollview, and getView must be
     * non-null when a request finishes.
     */
    @Override
    public void resetRefreshState() {
        ((SwipeRefreshLayout) getView().findViewById(R.id.swipeRereshLayout)).setRefreshing(false);
        ((ExpandListView) getView().findViewById(R.id.id_stickynavlayout_innerscrollview)).stopLoadMore();
    }
    
    @Override
    public void onLoadFinished() {
        loadingView.hide();
    }
    
    @Override
    public void onRequestFinished() {
        resetRefreshState();
    }
    
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Fires the first refresh at once; the handler then re-posts itself every ten seconds.
        refreshHandler.sendEmptyMessage(0);
    }
    
    @Override
    protected void markUnloaded() {
        super.markUnloaded();
        // Removing the pending tick ends the loop, because the handler re-posts only from
        // handleMessage.
        refreshHandler.removeMessages(0);
    }
    
    protected abstract void loadData();
}
