/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter, which calls getItem
 * for a position only when the FragmentManager does not already hold that fragment.
 */
package com.evrovan.preciousmetal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentsAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (fragments == null) {
			this.fragments = new ArrayList<Fragment>();
		} else {
			this.fragments = fragments;
		}
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
