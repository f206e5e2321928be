/*
 * Feedback screen. initData reads the logged-in user's name, or leaves it empty, attaches an empty
 * adapter and requests the existing feedback list. OpinionBlf replies through BaseActivity's
 * handler. A successful upload clears the input and repeats the list request, a list result
 * replaces the adapter data, and a failed request shows the bad-network toast. Submit sends the
 * trimmed content and contact unless the content is empty.
 */
package com.eldero.android.product.application.control.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.adapter.OpinionAdapter;
import com.eldero.android.product.application.model.blf.OpinionBlf;
import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈：提交意见，下方列出已有反馈
 */
@ContentView(R.layout.product_opinion)
public class Opinion extends BaseActivity implements ProductTitleBar.OnTopBackImgClickListener {

    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    @ViewInject(R.id.opinion_content)
    private EditText content_edit;
    @ViewInject(R.id.opinion_contact)
    private EditText contact_edit;
    @ViewInject(R.id.opinion_list)
    private ListView opinion_list;

    private OpinionBlf opinionService;
    private OpinionAdapter adapter;
    /**
     * Stays "" when no user is stored, and requests are still made with it.
     */
    private String loginname = "";

    @Override
    public void initWidget() {
        titlebar.setOnTopBackImgClickListener(this);
        titlebar.showTopView(R.color.app_theme_color, 0, "意见反馈", R.color.white, 0);
        super.initWidget();
    }

    @Override
    public void initData() {
        UserEntity user = new UserBlf().getUserInfo();
        if (user != null) {
            loginname = user.getLoginname();
        }
        // The list gets an adapter before the first reply arrives.
        adapter = new OpinionAdapter(this, new ArrayList<>());
        opinion_list.setAdapter(adapter);
        // Replies reach handleMessage on the main thread.
        opinionService = new OpinionBlf(this, handler);
        // The same request is repeated after each successful upload.
        opinionService.requestList("", 1, loginname);
        super.initData();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == OpinionBlf.OPINION_UPLOAD) {
            // Only the content is cleared; the contact is kept for the next submission.
            content_edit.setText("");
            opinionService.requestList("", 1, loginname);
        } else if (msg.what == OpinionBlf.OPINION_LIST) {
            // obj must be an ArrayList<OpinionEntity>, or this unchecked cast fails.
            adapter.notifyDataChanged((ArrayList<OpinionEntity>) msg.obj);
        } else if (msg.what == BaseConfig.REQUEST_FAIL) {
            ToastUtils.showShort(getString(R.string.bad_net));
        }
        super.handleMessage(msg);
    }

    @Event(R.id.opinion_submit)
    private void submitClick(View view) {
        // Whitespace-only input counts as empty; e.g. "  " shows the prompt toast.
        String content = content_edit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入您的意见");
        } else {
            opinionService.requestUploadfeed(content, contact_edit.getText().toString().trim(), loginname);
        }
    }

    @Override
    public void backPress(String content) {
        finish();
    }
}
