/*
 * Touch listener for LiveListFragment. On each finger-down event (action 0,
 * MotionEvent.ACTION_DOWN) it asks the presenter to prefetch, using the fragment's touchTarget and
 * touchPosition. It returns false, so the touch is not consumed and still reaches other handlers.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.view.MotionEvent;
import android.view.View;

class PrefetchTouchListener implements View.OnTouchListener {
    final LiveListFragment fragment;

    PrefetchTouchListener(LiveListFragment liveListFragment) {
        this.fragment = liveListFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                // The null check skips the prefetch while no presenter is set.
                if (this.fragment.presenter != null) {
                    this.fragment.presenter.prefetch(this.fragment.touchTarget, this.fragment.touchPosition);
                    break;
                }
                break;
        }
        return false;
    }
}
