/*
 * Pages a fixed list of prebuilt GridViews in a ViewPager. Each page object is the GridView
 * itself, so instantiateItem adds that view to the container and isViewFromObject is plain
 * identity.
 */
package com.evrovan.preciousmetal.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
	
	private List<GridView> pages;
	
	public GridPagerAdapter(List<GridView> views) {
		this.pages = views;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			container.removeView(pages.get(position));
		} catch (Exception e) {
			
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = null;
		try {
			// If addView throws, for example because the view still has a parent, the exception is
			// swallowed and null is returned as the page object.
			container.addView(pages.get(position), 0);
			obj = pages.get(position);
		} catch (Exception e) {
			
		}
		return obj;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
