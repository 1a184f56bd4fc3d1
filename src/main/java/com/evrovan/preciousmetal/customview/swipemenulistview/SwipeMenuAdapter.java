/*
 * Connects the generic swipe-menu adapter to its owning list view. Menu construction goes to the
 * list's creator, if one is set. A tap on a menu item goes to the list's click listener, and the
 * open row is then closed unless that listener reports the tap as handled.
 */
package com.evrovan.preciousmetal.customview.swipemenulistview;

import android.content.Context;
import android.widget.ListAdapter;

class SwipeMenuAdapter extends BaseSwipeMenuAdapter
{
    final SwipeMenuListView menuListView;

    SwipeMenuAdapter(SwipeMenuListView swipemenulistview, Context context, ListAdapter listadapter)
    {
        super(context, listadapter);
        menuListView = swipemenulistview;
    }

    @Override
    public void createMenu(SwipeMenu menu)
    {
        if (menuListView.menuCreator != null)
            menuListView.menuCreator.create(menu);
    }

    @Override
    public void onSwipeItemSelected(SwipeMenuView swipemenuview, SwipeMenu menu, int i)
    {
        // flag stays false when no listener is set, so the open row still closes after the tap; a
        // listener returning true leaves it open.
        boolean flag = menuListView.onMenuItemClickListener != null
                ? menuListView.onMenuItemClickListener.onMenuItemClick(swipemenuview.getPosition(), menu, i) : false;
        // 点击未被处理时关闭菜单
        if (menuListView.currentLayout != null && !flag)
            menuListView.currentLayout.closeMenu();
    }
}
