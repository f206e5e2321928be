/*
 * Builds a plain centered text message in code instead of inflating a layout, so it needs no
 * layout resource and fits any container. getActivity is non-null here because onCreateView runs
 * while the fragment is attached.
 */
package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 侧滑框架中间部分的默认页，未识别的类型也落到这里
 */
public class SlideMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText("暂无内容");
        return view;
    }
}
