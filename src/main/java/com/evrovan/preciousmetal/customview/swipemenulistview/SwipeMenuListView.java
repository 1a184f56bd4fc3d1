/*
 * Watches touches in both intercept and touch handling, and turns mostly horizontal drags on a row
 * into changes of that row's offset. On down it records the start point, closes any other open
 * row, and remembers the pressed row and its offset. Once a move passes the touch slop and is more
 * horizontal than vertical, it cancels the list's own handling and moves the row by the drag
 * distance. On release the row snaps open or closed. setAdapter wraps any adapter in
 * SwipeMenuAdapter.
 */
package com.evrovan.preciousmetal.customview.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可向左滑动行、露出菜单的ListView。松手时露出超过一半则展开菜单，否则收起；
 * 按下另一行时收起已展开的菜单。菜单项的点击交给 OnMenuItemClickListener。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** 返回 false 时收起菜单 */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Package-private so that other classes in this package can read it.
     */
    SwipeMenuCreator menuCreator;
    OnMenuItemClickListener onMenuItemClickListener;
    /** 正被按下或菜单展开着的行 */
    SwipeMenuLayout currentLayout;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is the distance in pixels a finger may move before the move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SwipeMenuAdapter(this, getContext(), adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The same tracking runs in both paths, so a swipe is caught whether or not a child took
        // the down event. Returning true takes the remaining events away from the children.
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onTouchEvent(ev);
    }

    /** 跟踪横向拖动；返回 true 表示这个事件用于滑动菜单 */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                SwipeMenuLayout row = rowAt((int) downX, (int) downY);
                if (currentLayout != null && currentLayout != row) {
                    currentLayout.closeMenu();
                }
                currentLayout = row;
                // Starting from the row's current offset lets an open menu be dragged shut. An
                // open 300-pixel menu dragged 100 pixels right gives 300 + (-100) = 200.
                startOffset = row == null ? 0 : row.getOffset();
                return false;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which reveals the menu.
                float dx = downX - ev.getX();
                // With a slop of 16, a move of 20 left and 5 down starts a swipe. A move of 20
                // left and 30 down does not, and the list scrolls instead.
                if (!swiping && currentLayout != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // 列表自己的按下状态取消，不再当作点击或上下滚动
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    currentLayout.setOffset(startOffset + (int) dx);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // The menu opens only when more than half of it shows. With a 300-pixel menu,
                // offset 151 opens and offset 150 closes.
                if (currentLayout.getOffset() * 2 > currentLayout.getMenuView().getMeasuredWidth()) {
                    currentLayout.openMenu();
                } else {
                    currentLayout.closeMenu();
                }
                return true;
            default:
                return swiping;
        }
    }

    /**
     * Finds the visible row under a point. Returns null when the point is off every row or the
     * child there is not a SwipeMenuLayout.
     */
    private SwipeMenuLayout rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        return row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
    }
}
