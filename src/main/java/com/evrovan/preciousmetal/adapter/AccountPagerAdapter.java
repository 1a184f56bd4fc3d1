/*
 * Supplies a ViewPager with the views of a list of AccountPage objects. Each page's view is added
 * when its position is created and removed when it is destroyed, and that view is also the key
 * isViewFromObject matches by identity.
 */
package com.evrovan.preciousmetal.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrovan.preciousmetal.ui.mine.AccountPage;

import java.util.List;

public class AccountPagerAdapter extends PagerAdapter {
	private List<AccountPage> pages;
	
	public AccountPagerAdapter(List<AccountPage> pages) {
		this.pages=pages;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position).getView());
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position).getView(), 0);
		return pages.get(position).getView();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
