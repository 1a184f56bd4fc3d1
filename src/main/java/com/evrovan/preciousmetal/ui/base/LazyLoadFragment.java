/*
 * Fragment base on top of ViewFragment that calls lazyLoad once the view exists and the fragment
 * is marked visible, and calls onVisibleLoad on each such showing. isViewCreated holds back the
 * first load until a view exists. isLazyLoaded makes lazyLoad run only while the fragment is
 * marked unloaded. Hiding the fragment, or pausing it while visible, clears that mark, so the next
 * show or resume loads again.
 */
package com.evrovan.preciousmetal.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 懒加载的Fragment
 * 只有当fragment对用户可见时才加载数据
 */
public abstract class LazyLoadFragment extends ViewFragment {
    /**
     * 布局是否已经创建
     */
    private boolean isViewCreated = false;
    /**
     * 当前fragment是否已经加载数据
     */
    private boolean isLazyLoaded = false;

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // 仅在首次创建布局时处理
        if (!isViewCreated) {
            isViewCreated = true;

            if (getUserVisibleHint()) {
                if (!isLazyLoaded) {
                    // 当前fragment可见并且未加载过数据, 则进行数据的懒加载
                    lazyLoad();
                }
                onVisibleLoad();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before the view exists changes nothing here; onViewCreated
        // then sees the hint and loads.
        if (isVisibleToUser) {
            // 布局必须已经被创建出来
            if (isViewCreated) {
                if (!isLazyLoaded) {
                    // 当前fragment可见并且未加载过数据, 则进行数据的懒加载
                    lazyLoad();
                }
                onVisibleLoad();
            }
        }
        else if (isLazyLoaded) {
            // 已经加载过数据的fragment变为不可见, 则将其标记为未加载数据
            markUnloaded();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a visible fragment pauses, so markUnloaded clears the flag; on resume the flag
        // is false, so lazyLoad runs again. This path does not check isViewCreated and does not
        // call onVisibleLoad.
        if (getUserVisibleHint() && !isLazyLoaded) {
            // 当前fragment可见并且未加载过数据, 则进行数据的懒加载
            lazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && isLazyLoaded) {
            // 已经加载过数据, 则将当前fragment标记为未加载数据
            markUnloaded();
        }
    }

    /**
     * 懒加载数据, 这里设置已经加载过数据的标志
     * 子类重写该方法时, 请首先调用该方法
     */
    protected void lazyLoad() {
        // This flag is what stops repeat loads, so an override that skips super would reload on
        // every showing.
        isLazyLoaded = true;
    }

    /**
     * 清除已经加载过数据的标志
     * 子类重写该方法时, 请首先调用该方法
     */
    protected void markUnloaded() {
        isLazyLoaded = false;
    }

    /** fragment对用户可见时回调此方法 */
    protected void onVisibleLoad() {}
}
