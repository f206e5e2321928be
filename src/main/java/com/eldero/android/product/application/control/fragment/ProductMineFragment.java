/*
 * Shows the member-center screen: the login state, a verification badge and the user name, with
 * each row tap routed to another activity or a web page. On start it reads a category id from its
 * arguments and wires the click listeners. It then creates the user and column services around one
 * shared Handler and loads cached column entries, whose resource names map to base URLs for web
 * pages. initUserInfo re-reads the stored user on creation and on every resume, which sets the
 * badge, the name and any verification request; handler messages later update the badge or reload
 * the URLs. Avatar taps open either the login screen or a camera/album sheet whose result is shown
 * in the avatar view.
 */
package com.eldero.android.product.application.control.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.activity.Opinion;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.user.activity.JnzwfwLoginActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.utils.materialdialogs.MaterialDialog;
import com.eldero.android.product.utils.materialdialogs.Theme;
import com.eldero.android.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 会员中心（除去登录）
 */
@ContentView(R.layout.product_right_fragment)
public class ProductMineFragment extends BaseSimpleFragment implements View.OnClickListener {
    /**
     * Request code for the album picker. It must differ from CAPTURE_CODE and from the login
     * request code 3, because onActivityResult tells results apart only by this number.
     */
    public static int IMAGE_CODE = 0; // 这里的IMAGE_CODE是自己任意定义的
    /**
     * Request code for the camera. The camera writes to pic.jpg in the external storage root, and
     * onActivityResult reads that same path back.
     */
    public static int CAPTURE_CODE = 1;
    private UserBlf userService;
    /**
     * Set when the stored user counts as verified, or when handler code 66666 arrives. It decides
     * whether a badge tap opens the verification page.
     */
    private boolean isreal;
    @ViewInject(R.id.home_right_user_avatar)
    private ImageView user_avatar;
    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;
    public static SharedPreferences sharedPreference;
    private String productheadurl;
    private UserEntity userInfoEntity;
    @ViewInject(R.id.home_right_logout)
    private Button logoutBtn;
    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout userLinear;
    @ViewInject(R.id.user_avatar_rl)
    private RelativeLayout userRl;
    /**
     * Tracks whether userService returned a user in the last initUserInfo, and is cleared on
     * logout. Every click handler that builds a URL from the user's fields checks it first.
     */
    private boolean isLogin = false;
    @ViewInject(R.id.home_right_subscribe)
    private RelativeLayout subscribeRl;
    @ViewInject(R.id.home_right_message)
    private RelativeLayout messageRl;
    @ViewInject(R.id.home_right_myfavor)
    private RelativeLayout myfavorRl;
    @ViewInject(R.id.home_right_offlinedownload)
    private RelativeLayout offlinedownloadR1;
    @ViewInject(R.id.home_right_seeting)
    private RelativeLayout home_right_seeting;
    @ViewInject(R.id.home_right_feedback)
    private RelativeLayout feedbackRl;
    @ViewInject(R.id.home_right_myproject)
    private RelativeLayout home_right_myproject;
    @ViewInject(R.id.home_right_zixu)
    private RelativeLayout home_right_zixu;
    @ViewInject(R.id.home_right_tousu_rel)
    private RelativeLayout home_right_tousu_rel;
    /**
     * Assigned through setLoginOutListener; the logout confirmation calls onUserOut on it.
     */
    private OnUserLoginOutListener loginOutListener;
    private Bitmap bitmap;
    /**
     * Handed to both services in their constructors; handleMessage reacts to the what codes 0,
     * 66666 and 77777.
     */
    private Handler handler;
    private List<ColumnEntity> classifyList = new ArrayList<>();
    private List<ColumnEntity> refreshList = new ArrayList<>();
    private ColumnBlf classifyService;
    /**
     * Replaced in prepareParams by the "cateId" argument before any service call uses it.
     */
    private String cateId = "555";
    private boolean requestSuccess = false;

    @ViewInject(R.id.shiming_image)
    private ImageView shiming_image;
    @ViewInject(R.id.next_image)
    private ImageView next_image;
    /**
     * Base URLs for the verification page. The badge click picks one of the two by user type and
     * appends the user's query parameters.
     */
    private String shimingrenzheng;
    private String farenshimingrenzheng;
    private LinearLayout imageLinear;
    private TextView takephotoTxt;
    private TextView albumTxt;
    private TextView cancleTxt;
    private File file;
    /**
     * Base URL for the "我的办件" row, filled by initurl. It stays null until a matching column entry
     * is seen, and the row opens no page while it is empty.
     */
    private String wdebanjianurl;

    /**
     * Kept as a field so the sheet's button listeners can dismiss it.
     */
    private AlertDialog dlg;
    /**
     * Base URLs for the complaint and consult rows, filled by initurl. Each row opens nothing
     * while its value is null or empty.
     */
    private String wodetousuurl;
    private String wodezixunurl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters. prepareParams must set cateId before findViewById creates the
        // services and queries by it, and initUserInfo needs the userService that findViewById
        // creates.
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        findViewById();
        initUserInfo();
    }

    /**
     * The fragment must be created with an arguments Bundle; cateId takes whatever string is
     * stored under "cateId", and becomes null if that key is missing.
     */
    private void prepareParams() {
        Bundle bundle = getArguments();
        cateId = bundle.getString("cateId");
    }

    /**
     * Uses cached entries at once if any exist, then calls requestColUrl for the same category.
     * Handler message 0 later reads the list again and reruns initurl.
     */
    private void showFirstView() {
        //先得到数据库服务
        classifyList = classifyService.getColInfo(cateId, cateId);
        if (classifyList.size() > 0) {
            initurl();
        }
        classifyService.requestColUrl(cateId);
    }

    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
    }

    @SuppressWarnings("deprecation")
    private void findViewById() {
        home_right_zixu.setOnClickListener(this);
        home_right_tousu_rel.setOnClickListener(this);
        shiming_image.setOnClickListener(this);
        // Keeps the header at a 16:9 ratio to the screen width. For a 1080-pixel-wide screen: 1080
        // * 9 = 9720, and 9720 / 16 = 607 after integer division.
        int height = ScreenUtils.getScreenWidth() * 9 / 16;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        userRl.setLayoutParams(layoutParams);
        logoutBtn.setOnClickListener(this);
        userLinear.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        offlinedownloadR1.setOnClickListener(this);
        home_right_seeting.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        user_avatar.setOnClickListener(this);
        home_right_myproject.setOnClickListener(this);
        initMineWebView();
        // The no-argument Handler binds to the looper of the thread running onActivityCreated, so
        // the view updates below run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 0 re-reads the cached column entries and refreshes every URL base from
                // them.
                if (msg.what == 0) {
                    classifyList = classifyService.getColInfo(cateId, cateId);
                    initurl();
                } else if (msg.what == 66666) {
                    //已实名认证
                    isreal = true;
                    //头部显示logo
                    shiming_image.setImageResource(R.drawable.real_user_image);
                    // Code 66666 shows the verified logo and hides the arrow.
                    shiming_image.setVisibility(View.VISIBLE);
                    // initUserInfo then re-reads the stored user and redraws the name and badge
                    // from it.
                    initUserInfo();
                    next_image.setVisibility(View.GONE);

                } else if (msg.what == 77777) {
                    // Code 77777 marks the user unverified and shows the login name while keeping
                    // the badge visible.
                    isreal = false;
                    shiming_image.setVisibility(View.VISIBLE);
                    user_name.setText(userInfoEntity.getLoginname());
                }
            }
        };

        // The services are created only here, after the handler exists, which is why initUserInfo
        // cannot run before findViewById.
        userService = new UserBlf(this.getActivity(), handler);
        classifyService = new ColumnBlf(this.getActivity(), handler);
        showFirstView();
    }

    /**
     * Hands the user entity to userService.shimingrenzheng. userService was built with the handler
     * above, which is where codes 66666 and 77777 are handled.
     */
    public void renzheng(String loginname, UserEntity userInfoEntity) {
        userService.shimingrenzheng(userInfoEntity);
    }

    /**
     * Same as renzheng, but for users whose type is not "1"; it goes through userService.frrz.
     */
    public void frrenzheng(String loginname, UserEntity userInfoEntity) {
        userService.frrz(userInfoEntity);
    }

    /**
     * Scans every entry and matches the exact resource names. A later entry with the same name
     * overwrites an earlier one: two "我的咨询" entries with URLs A then B leave wodezixunurl as B.
     * Names that are not found leave the previous value in place.
     */
    public void initurl() {
        for (int i = 0; i < classifyList.size(); i++) {
            if ("我的咨询".equals(classifyList.get(i).getResourceName())) {
                wodezixunurl = classifyList.get(i).getHudongUrl();
            }
            if ("我的投诉".equals(classifyList.get(i).getResourceName())) {
                wodetousuurl = classifyList.get(i).getHudongUrl();
            }
            if ("我的办件".equals(classifyList.get(i).getResourceName())) {
                wdebanjianurl = classifyList.get(i).getHudongUrl();
            }
            if ("实名认证".equals(classifyList.get(i).getResourceName())) {
                shimingrenzheng = classifyList.get(i).getHudongUrl();
            }
            if ("法人认证".equals(classifyList.get(i).getResourceName())) {
                farenshimingrenzheng = classifyList.get(i).getHudongUrl();
            }
        }
    }

    public void initMineWebView() {
    }

    /**
     * 用户模块的初始化（1.登录 2.用户名与头像的请求
     */
    public void initUserInfo() {
        // Opens the "config_info" preferences in private mode and stores them in the static field
        // on each call.
        sharedPreference = this.getActivity().getSharedPreferences("config_info", Context.MODE_PRIVATE);
        // The avatar URL comes from SPUtils, and logout resets it to "", so the remote image is
        // bound only while a non-empty URL is stored.
        productheadurl = SPUtils.init().getString("productheadurl");
        // A null entity means no user is logged in, and the else branch resets the header to its
        // logged-out state.
        userInfoEntity = userService.getUserInfo();
        if (userInfoEntity != null) { // 已经登录
            isLogin = true;
            // The default avatar is set first so it shows until any remote image loads.
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            // Only an exactly empty isreal counts as unverified. Because "".equals(null) is false,
            // a null value takes the verified branch. For an unverified user, every initUserInfo
            // call, including each resume, sends a verification request.
            if ("".equals(userInfoEntity.getIsreal())) {
                isreal = false;
                shiming_image.setImageResource(R.drawable.publicuser_image);
                user_name.setText(userInfoEntity.getLoginname());
                // Type "1" goes to renzheng and any other type to frrenzheng. The same split
                // chooses realname or name below, and which base URL the badge opens.
                if ("1".equals(userInfoEntity.getType())) {
                    renzheng(userInfoEntity.getLoginname(), userInfoEntity);
                } else {
                    frrenzheng(userInfoEntity.getLoginname(), userInfoEntity);
                }
                next_image.setVisibility(View.VISIBLE);
            } else {
                isreal = true;
                shiming_image.setVisibility(View.VISIBLE);
                shiming_image.setImageResource(R.drawable.real_user_image);
                if ("1".equals(userInfoEntity.getType())) {
                    user_name.setText(userInfoEntity.getRealname());
                } else {
                    user_name.setText(userInfoEntity.getName());
                }
                next_image.setVisibility(View.GONE);
            }

            logoutBtn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(productheadurl)) {
                // The image is cropped to a circle with a fade-in, and a failed load falls back to
                // real_user_image.
                ImageOptions avatarImageOptions = new ImageOptions.Builder()
                        .setCircular(true)//是否把图片加工成圆形,显示圆形图片时,传true.
                        .setFailureDrawableId(R.drawable.real_user_image) //下载失败的默认的icon
                        .setCrop(true) //是否把图片加工成方形,显示方形图片时,传true.
                        .setFadeIn(true) //淡入效果, 默认没有启用.
                        .setIgnoreGif(false) //是否忽略gif图片.不忽略时会显示gif动画，默认不忽略
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build(); //ImageView.ScaleType  默认为CENTER_CROP
                // xUtils loads productheadurl asynchronously into user_avatar using these options.
                x.image().bind(user_avatar, productheadurl, avatarImageOptions);

            }
        } else {
            isLogin = false;
            shiming_image.setVisibility(View.GONE);
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            user_name.setText("立即登录");
            logoutBtn.setVisibility(View.GONE);
            next_image.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // When the utility reports a repeated click, the method returns before building any
        // intent, so a quick double tap starts only one screen.
        if (DoubleClickUtils.isDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.home_right_myfavor: // 收藏
                intent.setClass(getActivity(), FavoriteListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_right_message: // 消息管理
                intent.setClass(getActivity(), WrapFragmentActivity.class);
                Bundle bundle = new Bundle();
                // WrapFragmentActivity receives backType 2 inside a nested "bundle" extra and type
                // 7 as a top-level extra.
                bundle.putInt("backType", 2);
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", 7);
                startActivity(intent);
                break;
            case R.id.home_right_feedback: // 意见反馈
                intent.setClass(getActivity(), Opinion.class);
                startActivity(intent);
                break;
            case R.id.home_right_zixu:

                // A page opens only when the user is logged in and the base URL is non-empty. For
                // base U, loginname "abc", uuid "u1" and type "1", the page is
                // U?loginname=abc&uuid=u1&usertype=1.
                if (isLogin) {
                    if (!TextUtils.isEmpty(wodezixunurl)) {
                        String url = wodezixunurl + "?loginname=" + userInfoEntity.getLoginname() + "&uuid="
                                + userInfoEntity.getUuid() + "&usertype=" + userInfoEntity.getType();
                        WebviewActivity.intentActivity(getActivity(), url, "我的咨询", "1", "");
                    }
                } else {
                    ToastUtils.showShort("您需要登录后使用此功能");
                }
                break;
            case R.id.home_right_tousu_rel:
                // Same rule and query format as the consult row, using the complaint base URL.
                if (isLogin) {
                    if (!TextUtils.isEmpty(wodetousuurl)) {
                        String url = wodetousuurl + "?loginname=" + userInfoEntity.getLoginname() + "&uuid="
                                + userInfoEntity.getUuid() + "&usertype=" + userInfoEntity.getType();
                        WebviewActivity.intentActivity(getActivity(), url, "我的投诉", "1", "");
                    }
                } else {
                    ToastUtils.showShort("您需要登录后使用此功能");
                }
                break;
            case R.id.home_right_logout: // 退出登录
                new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).title("退出登录").content("是否退出登录？")
                        .typeface(Typeface.DEFAULT, Typeface.DEFAULT).positiveText(R.string.sure)
                        .negativeText(R.string.cancle).negativeColor(Color.parseColor("#444344"))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Confirming logout runs these steps in order: clear all
                                // subscriptions, log out through userService, reset the header
                                // views, blank the stored avatar URL so initUserInfo will not bind
                                // it again, then notify the listener.
                                dialog.dismiss();
                                SubscribeBlf subscribeBlf = new SubscribeBlf(getActivity(), null);
                                subscribeBlf.deleteAll();
                                next_image.setVisibility(View.GONE);
                                userService.loginout();
                                user_avatar.setImageResource(R.drawable.product_right_user_avatar);
                                user_name.setText("立即登录");
                                shiming_image.setVisibility(View.GONE);
                                logoutBtn.setVisibility(View.GONE);
                                isLogin = false;
                                SPUtils.init().put("productheadurl", "");
                                loginOutListener.onUserOut();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.user_avatar_linear: // 跳到登录界面
                if (!isLogin) {
                    intent.setClass(getActivity(), JnzwfwLoginActivity.class);
                    // Request code 3 matches neither IMAGE_CODE nor CAPTURE_CODE, so
                    // onActivityResult does nothing for it; the header is refreshed by onResume
                    // instead.
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.home_right_user_avatar: // 未登录时跳到登录界面，已登录时选择头像
                if (!isLogin) {
                    intent.setClass(getActivity(), JnzwfwLoginActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    // For a logged-in user, an avatar tap opens the camera/album sheet instead of
                    // the login screen.
                    showDialog();
                }
                break;
            case R.id.shiming_image://实名认证
                // Only a logged-in user who is not yet verified gets a page; the first two
                // branches do nothing.
                if (!isLogin) {
                } else if (isreal) {
                } else {
                    //已登录
                    String shiningurl = "";
                    // Type "1" uses shimingrenzheng and any other type uses farenshimingrenzheng.
                    // The query carries loginname, uuid, mobile, phone and email.
                    if ("1".equals(userInfoEntity.getType())) {
                        shiningurl = shimingrenzheng + "?loginname=" + userInfoEntity.getLoginname() + "&uuid=" + userInfoEntity.getUuid() + "&mobile=" + userInfoEntity.getMobile() + "&phone=" + userInfoEntity.getPhone() + "&email=" + userInfoEntity.getEmail();
                    } else {
                        shiningurl = farenshimingrenzheng + "?loginname=" + userInfoEntity.getLoginname() + "&uuid=" + userInfoEntity.getUuid() + "&mobile=" + userInfoEntity.getMobile() + "&phone=" + userInfoEntity.getPhone() + "&email=" + userInfoEntity.getEmail();
                    }
                    WebviewActivity.intentActivity(getActivity(), shiningurl, "实名认证", "1", "");
                }
                break;
            case R.id.home_right_seeting: // 设置
                intent.setClass(getActivity(), SettingActivity.class);
                // Started through the hosting activity rather than through the fragment.
                getActivity().startActivity(intent);
                break;
            case R.id.home_right_myproject:
                // Same login and non-empty URL checks as the consult row, using the case base URL.
                if (isLogin) {
                    if (!TextUtils.isEmpty(wdebanjianurl)) {
                        String url = wdebanjianurl + "?loginname=" + userInfoEntity.getLoginname() + "&uuid="
                                + userInfoEntity.getUuid() + "&usertype=" + userInfoEntity.getType();
                        WebviewActivity.intentActivity(getActivity(), url, "我的办件", "1", "");

                    }

                } else {
                    ToastUtils.showShort("您需要登录后使用此功能");
                }
                break;
        }
    }

    /**
     * 用户头像图片从相册或相机选取的数据回传
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // For an album pick, FileUtil turns the returned content URI into a File, and that
                // file's path is bound to the avatar.
                if (requestCode == IMAGE_CODE) {
                    Uri originalUri = data.getData(); // 获得图片的uri
                    if (originalUri != null) {
                        file = FileUtil.changeTheUri2File(getActivity(), originalUri);
                        ImageOptions avatarImageOptions = new ImageOptions.Builder()
                                .setCircular(true)//是否把图片加工成圆形,显示圆形图片时,传true.
                                .setFailureDrawableId(R.drawable.real_user_image) //下载失败的默认的icon
                                .setCrop(true) //是否把图片加工成方形,显示方形图片时,传true.
                                .setFadeIn(true) //淡入效果, 默认没有启用.
                                .setIgnoreGif(false) //是否忽略gif图片.不忽略时会显示gif动画，默认不忽略
                                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build(); //ImageView.ScaleType  默认为CENTER_CROP
                        // The picked image appears only in the avatar view; nothing here stores
                        // its path or uploads it.
                        x.image().bind(user_avatar, file.getPath(), avatarImageOptions);
                    }
                } else if (requestCode == CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
                    // This is the same path the camera intent in showDialog wrote to through
                    // EXTRA_OUTPUT. The image is shown only if that file exists.
                    String fileName = Environment.getExternalStorageDirectory() + "/pic.jpg";
                    // 相机拍照获取到的图像
                    file = new File(fileName);
                    if (file.exists()) {
                        ImageOptions avatarImageOptions = new ImageOptions.Builder()
                                .setCircular(true)//是否把图片加工成圆形,显示圆形图片时,传true.
                                .setFailureDrawableId(R.drawable.real_user_image) //下载失败的默认的icon
                                .setCrop(true) //是否把图片加工成方形,显示方形图片时,传true.
                                .setFadeIn(true) //淡入效果, 默认没有启用.
                                .setIgnoreGif(false) //是否忽略gif图片.不忽略时会显示gif动画，默认不忽略
                                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build(); //ImageView.ScaleType  默认为CENTER_CROP
                        x.image().bind(user_avatar, file.getPath(), avatarImageOptions);
                    }
                }
            } catch (Exception e) {
                // Any exception while converting or binding is printed, and the avatar keeps its
                // previous image.
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a full-width bottom sheet that offers the camera, the album or cancel, and each
     * choice dismisses the sheet first.
     */
    public void showDialog() {
        dlg = new android.app.AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        android.view.Window window = dlg.getWindow();
        // show() comes before setContentView so that the custom layout replaces the content the
        // dialog builds when it is first shown.
        dlg.show();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
        // With the window gravity set to bottom, a width equal to the screen width makes the sheet
        // span the whole bottom edge.
        lp.width = display.getWidth(); // 宽度设置为屏幕
        lp.gravity = Gravity.BOTTOM; // 设置重力
        window.setWindowAnimations(R.style.GeneralDialogAnimation); // 添加动画
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);

        imageLinear = window.findViewById(R.id.image_linear);
        takephotoTxt = window.findViewById(R.id.takephoto);
        albumTxt = window.findViewById(R.id.album);
        cancleTxt = window.findViewById(R.id.cancle);
        // The layout's image row is made visible so all three options appear.
        imageLinear.setVisibility(View.VISIBLE);

        takephotoTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera output goes to pic.jpg in the external storage root, and
                // onActivityResult reads the same path under CAPTURE_CODE.
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic.jpg"));

                // 指定拍照结果的保存位置
                takephoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takephoto, CAPTURE_CODE); // 开启相机
            }
        });

        albumTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // The album picker returns the chosen image as data.getData(), which is handled
                // under IMAGE_CODE.
                Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(album, IMAGE_CODE);
            }
        });
        cancleTxt.setOnClickListener(new View.OnClickListener() { // 取消按钮的监听器

                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                }

        );


    }

    /**
     * Callback for the host, fired as the last step of a confirmed logout.
     */
    public interface OnUserLoginOutListener {
        void onUserOut();// 退出登陆监听
    }

    /**
     * Must be set before the user can confirm a logout, because the confirmation calls the stored
     * listener.
     */
    public void setLoginOutListener(OnUserLoginOutListener loginOutListener) {
        this.loginOutListener = loginOutListener;
    }

}
