/*
 * Base activity that keeps itself in context, reports page start and end plus resume and pause to
 * MobclickAgent, and cancels the shared request manager's requests for getPageName when destroyed.
 * Analytics use the runtime class's simple name, while cancellation uses the string each subclass
 * returns from getPageName.
 */
package com.evrovan.preciousmetal.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity的基类
 */

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set in onCreate, so it is null before that and during field initializers.
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled by the getPageName value, so a subclass should pass the same
        // string to its loader, as CounselorReplyActivity does with "AdviserReplyActivity".
        PreciousMetalAplication.instance.requestManager.cancelRequests(getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(context);
    }

    @Deprecated
    public void initView() {}

    /** 子类返回标记页面身份的值 */
    public abstract String getPageName();
}
