/*
 * Fragment base that builds its root view once through createView, initView and initData, caches
 * it in rootView, and returns that same view from later onCreateView calls. context is set in
 * onAttach, so it is already available to createView and initView.
 */
package com.evrovan.preciousmetal.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 缓存根布局的Fragment基类
 */

public abstract class ViewFragment extends Fragment {
    private View rootView;

    public Context context;

    protected View getContentView() {
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** 仅在根布局首次创建时被调用 */
    @Deprecated
    protected void initData() {}

    /**
     * 初始化布局中的控件
     * @param view 被初始化的布局View
     */
    protected abstract void initView(View view);

    /**
     * 创建根布局
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view, and in a fixed order: createView makes the root,
        // then initView binds its children, then initData runs.
        if (rootView == null) {
            rootView = createView(inflater, container);
            initView(rootView);
            initData();
        }
        else {
            // 缓存的rootView需要判断是否已经被加入到parent中，如果已经加入parent中则需要remove
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
