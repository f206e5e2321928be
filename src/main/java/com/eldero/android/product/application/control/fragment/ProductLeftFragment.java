/*
 * Binds the product_left_fragment layout through xUtils @ContentView and injects the cache_size
 * text view into cachesize_txt; onViewCreated adds nothing beyond the base class.
 */
package com.eldero.android.product.application.control.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.model.blf.SettingBlf;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_left_fragment)
public class ProductLeftFragment extends BaseSimpleFragment {

    @ViewInject(R.id.cache_size)
    private TextView cachesize_txt;
    /**
     * Because it is static, one handler slot is shared by every instance and outlives any single
     * fragment.
     */
    public static Handler handler;
    private SettingBlf settingService;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


}
