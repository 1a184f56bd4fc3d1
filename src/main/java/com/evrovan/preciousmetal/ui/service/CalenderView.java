/*
 * Builds a horizontal strip of 15 day tabs, 7 before and 7 after a chosen day, and keeps one of
 * them selected. showDays rebuilds dayList and the tabs together, so the index of a tab is its
 * index in dayList. setCurrentItem marks the selected tab and posts a scroll toward it.
 * getCurrentDay gives FinanceCalenActivity the selected day's millis and yyyyMMdd text for
 * loading.
 */
package com.evrovan.preciousmetal.ui.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 财经日历的日期栏：所选日期和它前后各 7 天，可横向滑动。点击一天即选中并加载它，选中的一天滚到中间。
 */
public class CalenderView extends HorizontalScrollView {
    /**
     * Half the strip width in days; the strip always holds 2 * 7 + 1 = 15 days, and the centre is
     * index 7.
     */
    static final int DAYS_AROUND = 7;
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** 日期栏中的一天 */
    static class Day {
        final long millis;
        /** yyyyMMdd，加载数据用 */
        final String dateText;
        final String label;

        /**
         * Each field is computed at once from the Calendar passed in, so the caller can keep
         * moving that same Calendar on to the next day.
         */
        Day(Calendar date) {
            millis = date.getTimeInMillis();
            dateText = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date.getTime());
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
            // WEEKDAYS; for example, Sunday gives WEEKDAYS[0].
            label = new SimpleDateFormat("MM-dd", Locale.CHINA).format(date.getTime()) + "\n"
                    + WEEKDAYS[date.get(Calendar.DAY_OF_WEEK) - 1];
        }
    }

    FinanceCalenActivity activity;
    /**
     * Holds one Day per tab, in tab order; it is empty until showDays runs.
     */
    final List<Day> dayList = new ArrayList<Day>();
    /**
     * The last scroll posted by setCurrentItem, kept so that a newer selection can cancel it.
     */
    Runnable pendingScroll;
    private final LinearLayout tabLayout;
    private int currentItem;

    public CalenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // Every tab goes into this single LinearLayout, since a HorizontalScrollView takes only
        // one direct child.
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 以 millis 那一天为中心重建日期栏，并选中它 */
    void showDays(FinanceCalenActivity activity, long millis) {
        this.activity = activity;
        dayList.clear();
        tabLayout.removeAllViews();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        // Starts 7 days before the given day; for example, if millis falls on the 10th, the first
        // tab is the 3rd and the last is the 17th, and month ends roll over.
        date.add(Calendar.DAY_OF_MONTH, -DAYS_AROUND);
        // Every tab is 64dp wide, so the strip is 15 * 64dp wide and scrolls on narrower screens.
        int width = DensityUtil.dip2px(getContext(), 64);
        for (int i = 0; i <= 2 * DAYS_AROUND; i++) {
            Day day = new Day(date);
            dayList.add(day);
            TextView tab = new TextView(getContext());
            tab.setText(day.label);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.calendar_tab_text));
            tab.setBackgroundResource(R.drawable.calendar_tab_bg);
            // The tag stores the tab's index, which matches its position in dayList.
            tab.setTag(i);
            tab.setOnClickListener(new CalenderTabClickListener(this));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        // After a rebuild the day passed in is always the selected one.
        setCurrentItem(DAYS_AROUND);
    }

    void setCurrentItem(int position) {
        currentItem = position;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Exactly one tab is marked selected, which drives the selected state of the tab's
            // colour and background resources.
            tabLayout.getChildAt(i).setSelected(i == position);
        }
        // Cancelling the earlier scroll means that only the latest selection scrolls, even when
        // selections come quickly.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new CalenderScrollRunnable(this, tabLayout.getChildAt(position));
        // The scroll is posted rather than run now, so it runs after the current work on the UI
        // thread, including adding the tabs in showDays.
        post(pendingScroll);
    }

    /** 选中的一天 */
    Day getCurrentDay() {
        // showDays must have run first; on an empty dayList, get throws IndexOutOfBoundsException.
        return dayList.get(currentItem);
    }
}
