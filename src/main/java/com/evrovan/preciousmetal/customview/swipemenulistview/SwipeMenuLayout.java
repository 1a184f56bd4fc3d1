/*
 * Places a row's content view and menu view itself in place(), instead of leaving that to
 * FrameLayout. Content is shifted left by offset and the menu sits right after it. setOffset
 * clamps offset between 0 and the menu's measured width, and openMenu and closeMenu set it to
 * those two ends. Every layout pass reapplies the offset, so the menu stays where it was left.
 */
package com.evrovan.preciousmetal.customview.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * 列表的一行：内容在前，菜单紧接在内容右侧、屏幕之外。内容左移多少，菜单就露出多少。
 */
public class SwipeMenuLayout extends FrameLayout {
    private final View contentView;
    private final SwipeMenuView menuView;
    /** 内容左移的像素，0 到菜单宽度 */
    private int offset;
    private boolean open;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        // Gives the menu view a reference back to this row.
        menuView.setLayout(this);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 行保留它自己的高度
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public boolean isOpen() {
        return open;
    }

    public void openMenu() {
        open = true;
        setOffset(menuView.getMeasuredWidth());
    }

    public void closeMenu() {
        open = false;
        setOffset(0);
    }

    int getOffset() {
        return offset;
    }

    /** 拖动时内容跟随手指，不超出菜单的宽度 */
    void setOffset(int offset) {
        // With a 300-pixel menu, 400 clamps to 300 and -20 clamps to 0.
        this.offset = Math.max(0, Math.min(offset, menuView.getMeasuredWidth()));
        place();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        place();
    }

    /**
     * With width 1080, a 300-pixel menu and offset 150, the content spans -150 to 930 and the menu
     * 930 to 1230. Offset 0 puts the menu fully past the right edge. Both use the content's
     * measured height.
     */
    private void place() {
        int width = getWidth();
        int height = contentView.getMeasuredHeight();
        contentView.layout(-offset, 0, width - offset, height);
        menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
    }
}
