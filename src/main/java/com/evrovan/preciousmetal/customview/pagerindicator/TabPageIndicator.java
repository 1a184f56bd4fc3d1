/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontal LinearLayout. A
 * tab click calls setCurrentItem on the pager with the index stored in the tab's tag. The pager's
 * page-selected callback then calls setCurrentItem here, which marks the matching tab selected and
 * scrolls it toward the centre. setViewPager needs the pager's adapter to be set already, and it
 * rebuilds every tab each time it is called.
 */
package com.evrovan.preciousmetal.customview.pagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;

/**
 * 标签指示器：一行可横向滚动的标签，标题取自ViewPager适配器的getPageTitle，
 * 点击标签切换页面，翻页时选中对应标签并滚动到可见处
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Converts 16 density-independent pixels to pixels; at density 2 this gives 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // The tab_indicator_text colour state list changes the text colour with each tab's
            // selected state.
            tab.setTextColor(getResources().getColorStateList(R.color.tab_indicator_text));
            // The tag carries the page index, so the same listener code works for every tab.
            tab.setTag(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem((Integer) v.getTag());
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        setCurrentItem(pager.getCurrentItem());
    }

    /** 选中第position个标签，并把它滚动到中间 */
    public void setCurrentItem(int position) {
        // A position outside the tab range deselects every tab and skips the scroll, because
        // getChildAt returns null.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
        final View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            // The scroll is posted so that the tab and scroller widths are known after layout. For
            // a tab at left 500 with width 200 in a 1000-pixel scroller, the target is 500 - (1000
            // - 200) / 2 = 100.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
