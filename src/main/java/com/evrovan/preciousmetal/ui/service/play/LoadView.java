/*
 * Callbacks a data loader calls on its view: loading start and stop, failure, network error, end
 * of data, messages, and delivered items.
 */
package com.evrovan.preciousmetal.ui.service.play;

import java.util.List;

public interface LoadView<T> {
    /**
     * Receives a loaded batch of items; BaseListFragment's version does nothing.
     */
    public void onDataLoaded(List<T> items);
    
    /**
     * 显示数据加载进度条
     */
    public void onLoadStart();
    
    /**
     * 隐藏数据加载进度条
     */
    public void hideLoading();
    
    /**
     * 显示加载失败的视图
     */
    public void onContentShown();
    
    /**
     * 显示网络错误视图的回调
     */
    public void onNetError();
    
    /**
     * 无更多数据的回调
     */
    public void onNoMoreData();
    
    /**
     * 显示错误提示信息
     */
    public void onMessage(String message);
}
