/*
 * Wraps another ListAdapter so that each row becomes a SwipeMenuLayout holding the wrapped row
 * view and a SwipeMenuView. Counts, items, ids, view types, enabled state and observers all pass
 * straight through to the wrapped adapter. Subclasses fill each new menu in createMenu and receive
 * taps in onSwipeItemSelected. The parent passed to getView must be a SwipeMenuListView.
 */
package com.evrovan.preciousmetal.customview.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包装列表的Adapter：每一行是一个 SwipeMenuLayout（原来的行加上它的侧滑菜单）。
 * 子类创建菜单项，并处理菜单项的点击。
 */
public class BaseSwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {
    private final Context context;
    private final ListAdapter adapter;

    public BaseSwipeMenuAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView == null) {
            // A new row asks the wrapped adapter for a fresh view and builds its menu once.
            // createMenu is not called again when the row is reused.
            View content = adapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(context);
            createMenu(menu);
            SwipeMenuView menuView = new SwipeMenuView(menu, (SwipeMenuListView) parent);
            menuView.setOnSwipeItemClickListener(this);
            layout = new SwipeMenuLayout(content, menuView);
        } else {
            // 复用的行先收起菜单，再绑定新位置的数据
            layout = (SwipeMenuLayout) convertView;
            layout.closeMenu();
            // The wrapped adapter rebinds the existing content view in place. Its return value is
            // ignored, so it must reuse the view it is given.
            adapter.getView(position, layout.getContentView(), parent);
        }
        // The menu view gets the row's current position on every bind, because a recycled row
        // moves between positions.
        layout.getMenuView().setPosition(position);
        return layout;
    }

    /**
     * Empty by default, which leaves the menu with no items.
     */
    public void createMenu(SwipeMenu menu) {
    }

    public void onSwipeItemSelected(SwipeMenuView view, SwipeMenu menu, int index) {
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        // Forwards a tap on a menu item to the subclass hook.
        onSwipeItemSelected(view, menu, index);
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
