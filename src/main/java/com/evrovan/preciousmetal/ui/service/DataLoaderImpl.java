/*
 * Sends list-load and delete requests through RoomApi after showing loading or progress UI on the
 * view. LoadCallback or DeleteCallback handles each reply and reaches the same view through this
 * object's view field.
 */
package com.evrovan.preciousmetal.ui.service;

import com.evrovan.preciousmetal.common.api.RoomApi;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;

public class DataLoaderImpl implements DataLoader {
    PageView view;
    /**
     * Stays empty when nobody is signed in at construction. Otherwise it is "u" plus the user ID,
     * read only once in the constructor.
     */
    private String tag = "";

    public DataLoaderImpl(PageView pageView) {
        view = pageView;
        UserInfo currentUser = PreciousMetalAplication.instance.currentUser;
        if (currentUser != null)
            tag = "u" + currentUser.ID;
    }

    @Override
    public void loadItems(String tag, boolean showLoading, int mode) {
        if (showLoading)
            view.showLoading();
        // The first argument is the caller's tag and the second is this loader's user tag. mode is
        // passed to LoadCallback, which uses it to choose the list.
        RoomApi.getAppPriceList(tag, this.tag, new LoadCallback(this, mode));
    }

    @Override
    public void deleteItem(String tag, int position, String alertId) {
        view.showProgressDialog();
        RoomApi.deleteAppPriceAlert(tag, this.tag, alertId, new DeleteCallback(this, position));
    }
}
