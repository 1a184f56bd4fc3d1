package com.evrovan.preciousmetal.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.m;
import android.view.View;

/**
 * 持有Context的Fragment基类
 */
@Deprecated
public abstract class ContextFragment extends m {
    public Context context;

    @Override
    public void a(View rootView, Bundle savedInstanceState) {
        super.a(rootView, savedInstanceState);
        context = j();
    }
}
