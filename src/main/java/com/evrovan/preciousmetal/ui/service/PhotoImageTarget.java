package com.evrovan.preciousmetal.ui.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Glide image target for one photo page: the base class puts the loaded drawable into the
 * ImageView, and this class then hides that page's progress bar.
 */
class PhotoImageTarget extends GlideDrawableImageViewTarget {
	final ViewPagerPhotoActivity.PhotoPagerAdapter holder;
	private final ProgressBar progressBar;

	PhotoImageTarget(ViewPagerPhotoActivity.PhotoPagerAdapter holder, ImageView imageView, ProgressBar progressBar) {
		super(imageView);
		this.holder = holder;
		this.progressBar = progressBar;
	}

	@Override
	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
		// Calling super first shows the image before the bar is removed; only this ready path
		// hides the bar, so a failed load leaves it visible.
		super.onResourceReady(resource, glideAnimation);
		progressBar.setVisibility(View.GONE);
	}
}
