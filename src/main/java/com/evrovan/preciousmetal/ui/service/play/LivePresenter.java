package com.evrovan.preciousmetal.ui.service.play;

import com.bumptech.glide.Glide;
import com.evrovan.preciousmetal.common.api.ChatApi;
import com.evrovan.preciousmetal.model.ImageItem;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.QuestionDetail;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 直播间各列表的数据请求：刷新取比 startId 新的数据（getalldata），加载更多取比 startId 旧的一页，
 * 每种请求由对应的回调把结果交给 view。
 */
public class LivePresenter<T> implements RoomPresenter<TypeToken> {
    private static final String TAG = "ServiceDetailActivity";

    /**
     * Can be null, as in LiveListFragment. setPage checks for null before using it.
     */
    final PagedView<T> view;
    private final String roomId;
    /** 列表中最新一条的ID（showMessage / showToast 传入） */
    String latestId = "0";
    /** 最近一次返回的分页数据（含各栏目计数） */
    PagedData page;

    public LivePresenter(PagedView<T> view, String roomId) {
        this.view = view;
        this.roomId = roomId;
    }

    /** 当前登录用户的ID，未登录为 "" */
    private static String userId() {
        UserInfo user = PreciousMetalAplication.instance.currentUser;
        return user == null ? "" : user.ID;
    }

    /** 刷新：取 category 栏目比 startId 新的数据，showCover 时先显示加载中 */
    @Override
    public void requestPageWithProgress(TypeToken typeToken, boolean showCover, String category, String startId) {
        if (showCover) {
            view.onLoadStart();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", userId());
        map.put("roomid", roomId);
        map.put("category", category);
        // The callback keeps the category and showCover, which handleError uses to choose between
        // the error view and the network message.
        ChatApi.getAllData(TAG, map, startId, new ChannelDataCallback(this, category, showCover));
    }

    /** 加载更多：action 比 startId 旧的一页，按 typeCode 解析 */
    @Override
    public void requestPageWithKey(TypeToken typeToken, String startId, String action, String typeCode) {
        // All the load-more methods call getRoomData with the same arguments and differ only in
        // the callback that parses the reply.
        ChatApi.getRoomData(TAG, userId(), roomId, startId, action, new TypedPageCallback(this, typeCode));
    }

    /** 加载更多：按 typeToken 解析 */
    @Override
    public void requestMore(TypeToken typeToken, String startId, String action) {
        ChatApi.getRoomData(TAG, userId(), roomId, startId, action, new TokenPageCallback(this, typeToken));
    }

    /** 加载更多话题 */
    @Override
    public void requestPage(TypeToken typeToken, String startId, String action) {
        ChatApi.getRoomData(TAG, userId(), roomId, startId, action, new TopicPageCallback(this));
    }

    /** 加载更多即时建议：回复为 {_isLook, _Call} */
    @Override
    public void requestDetail(TypeToken typeToken, String startId, String action) {
        ChatApi.getRoomData(TAG, userId(), roomId, startId, action, new LookJsonCallback(this, typeToken));
    }

    /** 公告：isLater "0" 为刷新，"1" 为加载更多 */
    @Override
    public void requestList(String pageName, boolean showProgress, String startId, String isLater) {
        if (showProgress) {
            view.onLoadStart();
        }
        // isLater "0" becomes true for the callback, marking the request as a refresh rather than
        // a load-more.
        ChatApi.getBulletins(pageName, userId(), startId, isLater, roomId, new ChannelPageCallback(this, "0".equals(isLater)));
    }

    /** 即时建议（category "5"）：比 startId 新的建议，首行为查看权限 */
    @Override
    public void loadNotices(boolean refresh, String startId) {
        if (refresh) {
            view.onLoadStart();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", userId());
        map.put("roomid", roomId);
        map.put("category", "5");
        ChatApi.getAllData(TAG, map, startId, new LiveAdviceCallback(this, refresh));
    }

    @Override
    public void showDialog(String message) {
        // message is ignored here and in showError; only the view state changes.
        view.onLoadStart();
    }

    @Override
    public void showEmpty(String message) {
        view.onMessage(message);
    }

    @Override
    public void showError(String message) {
        view.onContentShown();
    }

    @Override
    public void showMessage(String message) {
        // showMessage and showToast both only record the string as latestId; nothing is displayed.
        latestId = message;
    }

    @Override
    public void showToast(String message) {
        latestId = message;
    }

    @Override
    public void setLoading(boolean isLoading, String message) {
        if (isLoading) {
            view.onLoadStart();
        } else {
            view.hideLoading();
        }
    }

    /** 请求失败：首次加载显示错误视图，否则提示网络错误 */
    void handleError(boolean showCover) {
        if (showCover) {
            view.onContentShown();
        } else {
            view.onNetError();
        }
        // onRequestFinished is called after either branch.
        view.onRequestFinished();
    }

    /**
     * Static form of handleError that takes a raw LivePresenter.
     */
    static void handleRequestError(LivePresenter presenter, boolean showCover) {
        presenter.handleError(showCover);
    }

    /** 记下分页数据（各栏目计数），有 view 时交给它显示 */
    void setPage(PagedData data) {
        page = data;
        if (view != null) {
            view.showPage(data);
        }
    }

    /** 按下一条直播时预先加载它的图片 */
    void prefetch(Object touchTarget, int touchPosition) {
        // Does nothing unless the target is a QuestionDetail whose Imgs list is not null.
        if (touchTarget instanceof QuestionDetail && ((QuestionDetail) touchTarget).Imgs != null) {
            for (ImageItem image : ((QuestionDetail) touchTarget).Imgs) {
                // Glide is given the application context, so the preload is not tied to any
                // activity's lifecycle.
                Glide.with(PreciousMetalAplication.instance).load(image.Img).preload();
            }
        }
    }
}
