/*
 * About screen with an injected title bar and version text. initWidget sets the title and shows
 * BaseConfig.VERSION. The check button starts a CheckVersion request, and the title bar's back
 * action finishes the activity.
 */
package com.eldero.android.product.application.control.activity;

import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.versionUpdate.CheckVersion;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们：版本号与检查更新
 */
@ContentView(R.layout.product_about_us)
public class AboutUs extends BaseActivity implements ProductTitleBar.OnTopBackImgClickListener {

    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    @ViewInject(R.id.about_version_txt)
    private TextView version_txt;

    @Override
    public void initWidget() {
        // The title bar calls backPress on this activity.
        titlebar.setOnTopBackImgClickListener(this);
        titlebar.showTopView(R.color.app_theme_color, 0, "关于我们", R.color.white, 0);
        version_txt.setText("当前版本：" + BaseConfig.VERSION);
        super.initWidget();
    }

    /**
     * The click is bound by the injection in BaseActivity.onCreate, which reaches this method by
     * reflection even though it is private.
     */
    @Event(R.id.about_check_version)
    private void checkVersionClick(View view) {
        CheckVersion.getInstance().requestNewVersion("about", this, null);
    }

    @Override
    public void backPress(String content) {
        finish();
    }
}
