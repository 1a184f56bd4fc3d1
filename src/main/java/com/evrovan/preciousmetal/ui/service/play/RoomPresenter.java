/*
 * Request and display calls offered by a room page's presenter. The type parameter is the token
 * used to parse each request's response.
 */
package com.evrovan.preciousmetal.ui.service.play;

public interface RoomPresenter<TypeToken> {
    void requestDetail(TypeToken typeToken, String category, String page);

    void requestPage(TypeToken typeToken, String category, String page);

    void requestPageWithKey(TypeToken typeToken, String category, String page, String key);

    void requestPageWithProgress(TypeToken typeToken, boolean showCover, String category, String page);

    void showDialog(String message);

    void showEmpty(String message);

    void showError(String message);

    void showMessage(String message);

    void showToast(String message);

    void setLoading(boolean isLoading, String message);

    /**
     * RoomNoticeActivity calls this with its page name, true, its current pageNum and category
     * "0".
     */
    void requestList(String pageName, boolean showProgress, String pageNum, String category);

    void requestMore(TypeToken typeToken, String category, String page);

    /** 即时建议：refresh 为首次加载 */
    void loadNotices(boolean refresh, String startId);
}
