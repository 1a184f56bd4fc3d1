package com.evrovan.preciousmetal.ui.mine;

import android.view.View;
import android.widget.ImageView;

/**
 * Bound to the ImageView passed to the superclass; hides the activity's loading view once a bitmap
 * is delivered.
 */
class RegisterImageTarget extends com.b.a.h.b.d {
    final RegisterOneActivity activity;

    RegisterImageTarget(RegisterOneActivity companion, ImageView image) {
        super(image);
        this.activity = companion;
    }

    @Override
    public void a(com.b.a.d.d.b.b_2 loadedBitmap, com.b.a.h.a.c_2<? super com.b.a.d.d.b.b_2> transition) {
        super.a(loadedBitmap, transition);
        // the image is shown, hide the loading indicator
        activity.loadingView.setVisibility(View.GONE);
    }

}
