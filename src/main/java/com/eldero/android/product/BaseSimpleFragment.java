/*
 * Base fragment with two injection paths. Subclasses that rely on this onCreateView get inflation
 * and injection from xUtils. Subclasses that inflate their own layout are injected against that
 * view in onViewCreated.
 */
package com.eldero.android.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Fragment基类：有 @ContentView 的子类由 onCreateView 加载布局并注入；
 * 自己加载布局的子类在 onViewCreated 里注入 @ViewInject/@Event。
 */
public class BaseSimpleFragment extends Fragment {

    /**
     * Set when onCreateView performs injection, so onViewCreated does not inject a second time.
     */
    private boolean injected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, view);
        }
    }
}
