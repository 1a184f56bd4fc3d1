/*
 * Supplies a ViewPager with NewsPage views and their tab titles. Each page's view is added on
 * creation, removed on destruction and used as its own key.
 */
package com.evrovan.preciousmetal.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.preciousmetal.ui.news.NewsPage;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter {
	private List<NewsPage> pages;
	/**
	 * Indexed by page position in getPageTitle, so it needs at least as many entries as there are
	 * pages.
	 */
	String[] titles;

	public NewsPagerAdapter(List<NewsPage> pages, String[] titles) {
		this.pages = pages;
		this.titles = titles;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position).getView());
		return pages.get(position).getView();
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position).getView());
	}
	@Override
	public int getCount() {
		return pages.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
