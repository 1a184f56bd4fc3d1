/*
 * Deprecated fragment base that copies the host activity into the public context field in
 * onViewCreated, so context is null until the view has been created.
 */
package com.evrovan.preciousmetal.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 持有Context的Fragment基类
 */
@Deprecated
public abstract class ContextFragment extends Fragment {
    public Context context;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        context = getActivity();
    }
}
