/*
 * Shows and persists app settings: a push-notification switch, a data-saving switch, a three-way
 * font size choice and a logout row. The two switch states live in the private "config_info"
 * preferences, and prepareParams reloads them into the Boolean fields and their icons on every
 * resume. The font choice is stored separately as "font_pos" through SPUtils. Turning push on or
 * off is asynchronous: pushClick shows a wait dialog and starts a 3-second animator. Whichever
 * comes first then updates and saves the push state: a reply in handleMessage or the animator
 * reaching 100.
 */
package com.eldero.android.product.application.control.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.receiver.XGPushSwitch;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.utils.materialdialogs.MaterialDialog;
import com.eldero.android.product.utils.materialdialogs.Theme;
import com.eldero.android.product.view.WaitDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 软件设置
 */
@ContentView(R.layout.product_onoff)
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.saveflow_chooseimg)
    private ImageView saveflow_bg;//省流量图标
    @ViewInject(R.id.push_chooseimg)
    private ImageView push_bg;//推送开关图标
    @ViewInject(R.id.rl_out)
    private RelativeLayout rl_out;//退出按钮

    /**
     * Assigned in prepareParams; the click handlers and the animator listener write through it, so
     * they rely on onResume having run first.
     */
    private SharedPreferences sharedPreferences;//sp

    /**
     * Boxed values that stay null until prepareParams fills them; unboxing one in an if before
     * that would throw a NullPointerException.
     */
    private Boolean issaveflowopen;//省流量 是否打开
    private Boolean ispushopen;//推送 是否打开

    //推送动画
    private WaitDialog waitDialog;
    /**
     * Serves only as a 3-second timeout for the push switch; its values are never drawn, only
     * checked for the final 100.
     */
    private ValueAnimator animator;

    @ViewInject(R.id.xiao)
    private TextView xiao;
    @ViewInject(R.id.zhong)
    private TextView zhong;
    @ViewInject(R.id.da)
    private TextView da;


    @Override
    protected void onResume() {
        super.onResume();
        prepareParams();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The logout row is shown only when a stored user is found.
        UserBlf blf = new UserBlf(this, null);
        if (blf.getUserInfo() != null) {
            rl_out.setVisibility(View.VISIBLE);//登陆了显示退出登录
        } else {
            rl_out.setVisibility(View.GONE);//没登陆隐藏退出登录
        }

        //设置wait界面
        waitDialog = new WaitDialog(this);
        // Counts from 0 to 100 over 3000 ms; the listener fires on every frame but acts only on
        // the final value.
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(3000);
        animator.addUpdateListener(animation -> {
            if ((int) animation.getAnimatedValue() == 100) {
                //动画结束仍在等待时，直接切换推送开关状态
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    if (ispushopen) {
                        push_bg.setImageResource(R.drawable.checkbox_setting_off);
                        ispushopen = false;
                        // commit writes synchronously, so the new value is in place before the
                        // next prepareParams reads it.
                        sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
                    } else {
                        push_bg.setImageResource(R.drawable.checkbox_setting_on);
                        ispushopen = true;
                        sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
                    }
                }

            }
        });
    }

    @Override
    public void prepareParams() {
        // Runs on every onResume, so a change saved elsewhere is picked up; both switches default
        // to off when their keys are absent.
        sharedPreferences = getSharedPreferences("config_info", Context.MODE_PRIVATE);
        ispushopen = sharedPreferences.getBoolean("issetting_pushopen", false);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
        if (ispushopen) {
            push_bg.setImageResource(R.drawable.checkbox_setting_on);
        } else {
            push_bg.setImageResource(R.drawable.checkbox_setting_off);
        }

        if (issaveflowopen) {
            saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
        } else {
            saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
        }
        // Listeners are reattached on each resume; setting the same listener again just replaces
        // the previous one.
        settingFontSize();
        xiao.setOnClickListener(this);
        zhong.setOnClickListener(this);
        da.setOnClickListener(this);
    }

    @Event(R.id.actionbar_back)
    private void backClick(android.view.View view) {
        onBackPressed();
    }

    /**
     * 关于我们
     *
     * @param view
     */
    @Event(R.id.is_yijian)
    private void go2AboutUs(android.view.View view) {
        Intent intent = new Intent(this, AboutUs.class);
        startActivity(intent);
    }

    /**
     * 设置－退出登录
     *
     * @param view
     */
    @Event(R.id.is_out)
    private void userLoginOut(android.view.View view) {
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title("退出登录")
                .content("是否退出登录？")
                .typeface(Typeface.DEFAULT, Typeface.DEFAULT)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancle)
                .negativeColor(Color.parseColor("#444344"))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        //退出当前用户账号
                        UserBlf blf = new UserBlf(SettingActivity.this, null);
                        blf.loginout();
                        //退出当前用户账号后删除用户订阅
                        SubscribeBlf subscribeBlf = new SubscribeBlf(SettingActivity.this, null);
                        subscribeBlf.deleteAll();
                        rl_out.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 消息推送开关
     *
     * @param view
     */
    @Event(R.id.is_push)
    private void pushClick(View view) {
        // Rapid repeat taps are dropped. Offline taps only show a toast and leave the state, the
        // dialog and the animator untouched.
        if (!DoubleClickUtils.isDoubleClick()) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("当前网络不给力");
            } else {
                //初始化推送开关操作
                XGPushSwitch pushSwitch = new XGPushSwitch(handler, this);
                // The current state picks the direction: on leads to uninitXGPush with a closing
                // message, off to initXGPush with a starting message. The stored value is not
                // changed here.
                if (ispushopen) {
                    //关闭动画
                    waitDialog.setContent("关闭中...");
                    waitDialog.show();
                    pushSwitch.uninitXGPush();
                } else {
                    //开启动画
                    waitDialog.setContent("启动中...");
                    waitDialog.show();
                    pushSwitch.initXGPush();

                }
                // A tap while the animator is still running does not restart it, so the timeout
                // keeps counting from the first tap.
                if (!animator.isStarted()) {
                    animator.start();
                }
            }
        }
    }

    /**
     * 省流量开关
     *
     * @param view
     */
    @Event(R.id.is_saveflow)
    private void saveflowClick(View view) {
        // Data saving toggles locally with no network call: the icon, the field and the
        // "issetting_saveflowopen" key change together.
        if (!DoubleClickUtils.isDoubleClick()) {
            if (issaveflowopen) {
                saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
                issaveflowopen = false;
                sharedPreferences.edit().putBoolean("issetting_saveflowopen", issaveflowopen).commit();

            } else {
                saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
                issaveflowopen = true;
                sharedPreferences.edit().putBoolean("issetting_saveflowopen", issaveflowopen).commit();
            }
        }
    }

    //字体大小选择状态
    private void settingFontSize() {
        // Reads the stored position, which is 1 when unset, and highlights one of the three views:
        // 0 selects da, 1 zhong, 2 xiao. The selected view gets the select background and white
        // text, the other two the plain background and theme-colour text. Any other stored value
        // leaves all three as they were.
        int selectPos = SPUtils.init().getInt("font_pos", 1);
        switch (selectPos) {
            case 0://大
                xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
                zhong.setBackgroundResource(R.drawable.product_center_btn_bg);

                xiao.setTextColor(getResources().getColor(R.color.app_theme_color));
                zhong.setTextColor(getResources().getColor(R.color.app_theme_color));

                da.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                da.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1://中
                xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
                xiao.setTextColor(getResources().getColor(R.color.app_theme_color));

                da.setBackgroundResource(R.drawable.product_center_btn_bg);
                da.setTextColor(getResources().getColor(R.color.app_theme_color));

                zhong.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                zhong.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2://小
                zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
                zhong.setTextColor(getResources().getColor(R.color.app_theme_color));

                da.setBackgroundResource(R.drawable.product_center_btn_bg);
                da.setTextColor(getResources().getColor(R.color.app_theme_color));

                xiao.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                xiao.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap stores the position that settingFontSize maps back to the tapped view (xiao 2,
        // zhong 1, da 0) and redraws at once; other views are ignored.
        switch (v.getId()) {
            case R.id.xiao:
                SPUtils.init().put("font_pos", 2);
                settingFontSize();
                break;
            case R.id.zhong:
                SPUtils.init().put("font_pos", 1);
                settingFontSize();
                break;
            case R.id.da:
                SPUtils.init().put("font_pos", 0);
                settingFontSize();
                break;
        }
    }

    //推送开启关闭获取返回值
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The dialog is dismissed for any message, which also stops the animator listener from
        // toggling the switch a second time.
        waitDialog.dismiss();
        switch (msg.what) {
            // what 0 is treated as push enabled and 111 as disabled; any other code leaves the
            // state and the icon unchanged.
            case 0:
                //开启推送
                push_bg.setImageResource(R.drawable.checkbox_setting_on);
                ispushopen = true;
                sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
                break;
            case 111:
                //关闭推送
                push_bg.setImageResource(R.drawable.checkbox_setting_off);
                ispushopen = false;
                sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
        }
    }
}
