/*
 * Callback that adds items to a row's swipe menu.
 */
package com.evrovan.preciousmetal.customview.swipemenulistview;

/**
 * 为列表的每一行创建侧滑菜单的菜单项
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
