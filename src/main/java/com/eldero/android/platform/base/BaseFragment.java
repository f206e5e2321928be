/*
 * Fixes the creation order for subclasses. The view is inflated from getContentViewId without
 * attaching to the container. After the view exists, xUtils injects annotated fields, and only
 * then does setPresenter run, so the presenter can use injected views.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * 模板Fragment：布局取自 getContentViewId()，视图创建后注入 @ViewInject 并设置 presenter；
 * initView / initData 由子类在需要时调用。
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        x.view().inject(this, view);
        setPresenter();
    }

    /** 布局id */
    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void setPresenter();
}
