/*
 * Builds the row of buttons that appears behind a swiped list item, with one vertical cell for
 * each item of the given menu, showing that item's icon and/or title. Each cell's view id is its
 * item's index, so a click can be mapped back to the item. Clicks reach the registered listener
 * only while the attached layout reports the menu as open. The position field links the strip to
 * its data row.
 */
package com.evrovan.preciousmetal.customview.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

public class SwipeMenuView extends LinearLayout
    implements android.view.View.OnClickListener
{
    public static interface OnSwipeItemClickListener
    {

        public abstract void onItemClick(SwipeMenuView swipemenuview, SwipeMenu menu, int i);
    }


    private SwipeMenuLayout layout;
    private OnSwipeItemClickListener clickListener;
    private SwipeMenu menu;
    private SwipeMenuListView menuListView;

    /**
     * 侧滑列表的位置，同时也是加载的数据的位置
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView swipemenulistview)
    {
        super(menu.getContext());
        menuListView = swipemenulistview;
        this.menu = menu;
        int index = 0;
        SwipeMenuItem item;
        // index moves forward together with the iterator, so cell ids follow menu order: the third
        // item's cell gets id 2.
        for (Iterator iterator = menu.getMenuItems().iterator(); iterator.hasNext(); index++)
        {
            item = (SwipeMenuItem)iterator.next();
            addItemView(item, index);
        }

    }

    private void addItemView(SwipeMenuItem item, int i)
    {
        // -1 is MATCH_PARENT, so each cell takes the item's own width and the full height of the
        // strip.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(item.getWidth(), -1);
        LinearLayout linearlayout = new LinearLayout(getContext());
        linearlayout.setId(i);
        linearlayout.setGravity(Gravity.CENTER);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        linearlayout.setLayoutParams(layoutparams);
        linearlayout.setBackgroundDrawable(item.getBackground());
        linearlayout.setOnClickListener(this);
        addView(linearlayout);
        // An item with no icon and an empty title gives an empty cell that can still be clicked;
        // with both, the icon sits above the title because the cell is vertical.
        if (item.getIcon() != null)
            linearlayout.addView(createIcon(item));
        if (!TextUtils.isEmpty(item.getTitle()))
            linearlayout.addView(createTitle(item));
    }

    /**
     * 设置图片前面按钮的布局
     */
    private ImageView createIcon(SwipeMenuItem item)
    {
        ImageView imageview = new ImageView(getContext());
        imageview.setImageDrawable(item.getIcon());
        return imageview;
    }

    /**
     * 设置文字前面按钮的布局
     */
    private TextView createTitle(SwipeMenuItem item)
    {
        TextView textview = new TextView(getContext());
        textview.setText(item.getTitle());
        textview.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) reads the value in scaled pixels.
        textview.setTextSize(item.getTitleSize());
        textview.setTextColor(item.getTitleColor());
        return textview;
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener()
    {
        return clickListener;
    }

    @Override
    public void onClick(View v)
    {
        // v.getId() is the item index set in addItemView. setLayout must have been called before a
        // click arrives with a listener set, because layout is read here.
        if (clickListener != null && layout.isOpen())
            clickListener.onItemClick(this, menu, v.getId());
    }

    public void setLayout(SwipeMenuLayout layout)
    {
        this.layout = layout;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onswipeitemclicklistener)
    {
        clickListener = onswipeitemclicklistener;
    }
}
