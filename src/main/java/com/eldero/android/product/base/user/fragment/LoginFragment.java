/*
 * Login form for one tab of the login screen. It checks the typed username and password, sends
 * them to UserBlf with a user type taken from the tab, and handles the reply on a Handler. On
 * success the returned user is saved, the login flag is set, an optional target activity is
 * started, and the saved user is sent to one of two verification requests chosen by user type.
 * Messages 77777 and 66666 then finish the host with RESULT_OK. Views are bound in findView before
 * initView creates the handler and UserBlf, and setListener comes last because its listeners use
 * both.
 */
package com.eldero.android.product.base.user.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.InputMethodUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.activity.QCNewWebViewActivity;
import com.eldero.android.product.base.user.model.JSSDKSaveUser;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.materialdialogs.MaterialDialog;
import com.eldero.android.product.utils.materialdialogs.Theme;

public class LoginFragment extends BaseSimpleFragment {
    private View root;
    private MaterialDialog builder;
    private EditTextWithDelete et_username, et_password;
    private TextView tv_forgetpassword, tv_register, tv_opinion;
    private Button btn_login;
    private int tabpos = 0;

    private Handler handler;
    private UserBlf userBlf;
    private String tragetName;
    private Bundle tragetBundle;
    private UserEntity userInfoEntity = new UserEntity();
    private String usertype = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, for example
        // when the pager drops and restores the page, so the bound field references stay valid.
        if (root == null) {
            root = inflater.inflate(R.layout.jnzwfw_fragment_login, container, false);
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        initView();
        setListener();
    }

    private void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The progress dialog opened by the login click is closed for every message,
                // before the detached check, so any reply ends it.
                if (builder != null) {
                    builder.dismiss();
                }
                // Replies that arrive after the fragment has left its activity are dropped,
                // because the cases below need getActivity().
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                switch (msg.what) {
                    case BaseConfig.MineTag.LOGIN_SUCCESS:
                        Bundle bundle = (Bundle) msg.obj;
                        String loginmessage = bundle.getString("message", "");
                        userInfoEntity = (UserEntity) bundle.getSerializable("userInfoEntity");
                        // A non-empty message is treated as an error text: it is shown, and no
                        // user is saved or verified.
                        if (loginmessage != null && !"".equals(loginmessage)) {
                            ToastUtils.showShort(loginmessage);
                        } else if (userInfoEntity != null) {
                            userBlf.saveUserInfo(userInfoEntity);
                            JSSDKSaveUser.saveUser();
                            UserBlf.isLogin = true;
                            InputMethodUtils.hideSoftInput(getActivity());
                            // The target activity, named by class within this app's package, is
                            // started only when prepareParams has filled tragetName, and its
                            // bundle is forwarded as tragetBundle.
                            if(tragetName !=null && !"".equals(tragetName)){
                                Intent intent= new Intent();
                                intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
                                intent.putExtra("tragetBundle",tragetBundle);
                                startActivity(intent);
                            }
                            // The user is read back from UserBlf after saving rather than taken
                            // from the reply, and usertype, set at click time, picks the
                            // verification: type 1 calls shimingrenzheng, any other calls frrz.
                            UserEntity userEntity = userBlf.getUserInfo();
                            if (usertype.equals("1")) {
                                renzheng(userEntity.getLoginname(), userEntity);
                            } else {
                                frrenzheng(userEntity.getLoginname(), userEntity);
                            }
                        }

                        break;

                    // Codes 77777 and 66666 get the same handling: the host finishes with
                    // RESULT_OK.
                    case 77777:
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        break;
                    case 66666:
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        break;
                    case 500:
                        ToastUtils.showShort("登录异常");
                        break;
                    default:
                        break;
                }

            }

        };

        // UserBlf receives this handler, so the messages it posts reach the switch above. It must
        // exist before setListener wires the login button.
        userBlf = new UserBlf(getActivity(), handler);

    }

    public void renzheng(String userName, UserEntity userEntity) {
        userBlf.shimingrenzheng(userEntity);
    }

    public void frrenzheng(String logginname, UserEntity userEntity) {
        userBlf.frrz(userEntity);
    }

    private void setListener() {
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                et_password.setText("");
            }
        });
        tv_forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that isDoubleClick reports as repeats are ignored, here and on the other
                // two buttons.
                if (!DoubleClickUtils.isDoubleClick()) {
                    QCNewWebViewActivity.intentActivity(getActivity(), BaseConfig.forgetPwdUrl, "忘记密码", "1", "0");
                }
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DoubleClickUtils.isDoubleClick()) {
                    QCNewWebViewActivity.intentActivity(getActivity(), BaseConfig.registerUrl, "注册", "1", "0");
                }
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DoubleClickUtils.isDoubleClick()) {
                    String username = et_username.getText().toString();
                    String password = et_password.getText().toString();
                    // Empty fields are rejected in order, username first, with the field's hint in
                    // the toast; whitespace-only input passes this check.
                    if ("".equals(username)) {
                        ToastUtils.showShort(et_username.getHint() + "不能为空");
                    } else if ("".equals(password)) {
                        ToastUtils.showShort(et_password.getHint() + "不能为空");
                    } else {
                        builder = new MaterialDialog.Builder(getActivity())
                                .theme(Theme.LIGHT)
                                .content("正在登录，请稍后...")
                                .progress(true, 0)
                                .progressIndeterminateStyle(false)
                                .show();
                        // usertype is recomputed from tabpos on every attempt, so the reply
                        // handler sees the type of the latest request.
                        usertype = tabpos == 0 ? "1" : "2";
                        userBlf.requestLogin(username, password, usertype);
                    }
                }
            }
        });
    }

    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode,  android.view.KeyEvent event) {
            // Finishes with RESULT_OK only on the key-down of Back. Returning false leaves the
            // event unconsumed, so other handlers still receive it.
            if ((event.getAction() == android.view.KeyEvent.ACTION_DOWN) && (keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            return false;
        }
    };

    private void findView() {
        et_username = root.findViewById(R.id.et_username);
        et_password = root.findViewById(R.id.et_password);
        tv_forgetpassword = root.findViewById(R.id.tv_forgetpassword);
        tv_register = root.findViewById(R.id.tv_register);
        btn_login = root.findViewById(R.id.btn_login);

        tv_opinion = root.findViewById(R.id.tv_opinion);
        tv_opinion.setText(SpanStr(getResources().getString(R.string.loginopinion),"登录说明"));

        // Requires the arguments set by newInstance. tabpos 0 selects user type 1 and any other
        // value selects type 2, while the hint is the same for both.
        tabpos = getArguments().getInt("tabpos");
        if (tabpos == 0) {
            et_username.setHint("用户名/手机号/身份证");
            usertype = "1";
        } else {
            et_username.setHint("用户名/手机号/身份证");
            usertype = "2";
        }
    }

    public static SpannableString SpanStr(String content, String text) {
        SpannableString msp = new SpannableString(content);
        // Colours only the first occurrence of text. For content "Read the terms" and text
        // "terms", indexOf gives 9 and the span covers 9 to 14. EXCLUSIVE_INCLUSIVE makes text
        // inserted right after the span take the colour too. If either string is empty or text is
        // absent, the uncoloured string is returned.
        if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(text) && content.contains(text)){
            msp.setSpan(new ForegroundColorSpan(Color.rgb(0, 133, 195)), content.indexOf(text), content.indexOf(text) + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return msp;
    }

    public static BaseSimpleFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        // The position is stored as tabpos and read back in findView.
        bundle.putInt("tabpos", position);
        BaseSimpleFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void prepareParams (){
        try{
            // Copies the target activity name and its bundle from the host activity's intent. Any
            // exception is printed and swallowed, so the caller never sees it.
            Intent intent = getActivity().getIntent();
            if(intent != null){
                tragetName = intent.getStringExtra("tragetName");
                tragetBundle = intent.getBundleExtra("tragetBundle");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
