package com.eldero.android.product.base.column.fragment;

import android.support.v4.app.Fragment;

/** 由宿主Activity（BackHandledInterface）处理返回键的Fragment */
public abstract class BackHandledFragment extends Fragment {
}
