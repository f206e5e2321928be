/*
 * Base activity whose onCreate stores the activity in a static field and runs xUtils view
 * injection. It then calls prepareParams, initWidget and initData in that order, so subclasses can
 * rely on injected views in initWidget. Messages sent to handler are forwarded to handleMessage on
 * the main thread.
 */
package com.eldero.android.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import org.xutils.x;

/**
 * Activity基类：xUtils注入视图后依次调用 prepareParams → initWidget → initData，
 * handler 收到的消息交给 handleMessage 处理。
 */
public class BaseActivity extends FragmentActivity {

    /** 当前的Activity */
    public static Context context;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten by every activity's onCreate, so it holds the most recently created
        // activity.
        context = this;
        // Must run before the hooks, since it sets the @ContentView layout and the @ViewInject
        // fields.
        x.view().inject(this);
        prepareParams();
        initWidget();
        initData();
    }

    /** 读取传入的参数 */
    public void prepareParams() {
    }

    /** 初始化控件 */
    public void initWidget() {
    }

    /** 初始化数据 */
    public void initData() {
    }

    /** 处理 handler 收到的消息 */
    public void handleMessage(Message msg) {
    }
}
