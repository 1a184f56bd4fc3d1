package com.evrovan.preciousmetal.ui.service;

import android.support.v4.view.ViewPager;

/**
 * Keeps the photo viewer's page counter in step with the pager by writing the one-based position
 * over the photo count on each selection.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewPagerPhotoActivity activity;

	PhotoPageChangeListener(ViewPagerPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		// For example, position 0 of 5 photos shows 1/5.
		activity.pageIndicator.setText((position + 1) + "/"
				+ activity.photoUrls.size());
	}
}
