/*
 * Feeds a ViewPager from a list of views that are already built. Each position shows the view at
 * that index: it is added to the pager when instantiated and removed when destroyed. Nothing is
 * saved or restored across state changes.
 */
package com.midalin.tradev2.control.chart;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ChartPagerAdapter extends PagerAdapter {
    public Context context;
    public List pages;

    public ChartPagerAdapter(List pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.pages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.pages.get(position), 0);
        // The view itself is the page key, which is why isViewFromObject can match pages by
        // reference.
        return this.pages.get(position);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }
}
