package com.evrovan.preciousmetal.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.p;

import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.umeng.a.b_2;

/**
 * Activity的基类
 */

public abstract class BaseActivity extends p {
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreciousMetalAplication.instance.requestManager.cancelRequests(getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a(getClass().getSimpleName());
        b_2.b(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.b(getClass().getSimpleName());
        b_2.a(context);
    }

    @Deprecated
    public void initView() {}

    /** 子类返回标记页面身份的值 */
    public abstract String getPageName();
}
