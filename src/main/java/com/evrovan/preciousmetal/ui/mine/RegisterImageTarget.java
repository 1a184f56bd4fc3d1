/*
 * Acts as a Glide target for an ImageView in RegisterOneActivity: once the drawable is ready, the
 * base class displays it and then the activity's loading view is hidden.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

class RegisterImageTarget extends GlideDrawableImageViewTarget {
    final RegisterOneActivity activity;

    RegisterImageTarget(RegisterOneActivity companion, ImageView image) {
        super(image);
        this.activity = companion;
    }

    @Override
    public void onResourceReady(GlideDrawable loadedBitmap, GlideAnimation<? super GlideDrawable> transition) {
        // The super call stays first because it sets the drawable on the ImageView and runs any
        // transition, so the loading view disappears only after the image is in place.
        super.onResourceReady(loadedBitmap, transition);
        // the image is shown, hide the loading indicator
        activity.loadingView.setVisibility(View.GONE);
    }

}
