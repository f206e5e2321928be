/*
 * Drives the signed-in user's home screen: a header that follows scrolling, the login and
 * real-name state, a grid of four common column entries, extra column views below it, and a dialog
 * for changing the avatar by camera or album. onActivityCreated reads cateId, wires the views and
 * then creates the business objects around one Handler, which receives their async results and
 * refreshes the grid, the badge counts or the user state. initUserInfo runs on every onResume and
 * on message 66666; it sets isLogin, isreal and userType, which the click handlers and getDataDB
 * then use to choose what to open or show. Avatar paths are saved per user uuid and read back
 * there.
 */
package com.eldero.android.product.qcproduct.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.activity.QCNewWebViewActivity;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.user.activity.JnzwfwLoginActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.qcproduct.activity.AuthUserRealActivity;
import com.eldero.android.product.qcproduct.adapter.FuctionGridViewAdapter;
import com.eldero.android.product.qcproduct.model.CommService;
import com.eldero.android.product.qcproduct.model.FunctionStateNumEntity;
import com.eldero.android.product.qcproduct.model.PersonServiceBlf;
import com.eldero.android.product.qcproduct.view.PersonFunctionView;
import com.eldero.android.product.utils.other.PictureUtil;
import com.eldero.android.product.view.CircleImageView;
import com.eldero.android.product.view.KickBackScrollView;
import com.eldero.android.utils.FileUtil;
import com.hcan.permission.HiPermission;
import com.hcan.permission.PermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * The fragment registers itself as the click listener for the header views. Its onTouch only
 * forwards events to the scroll view.
 */
public class QCUserHomeFragment extends BaseSimpleFragment implements View.OnClickListener, View.OnTouchListener {
    //加载出本地图片的返回值
    public static int IMAGE_CODE = 0;
    //照相的返回值
    public static int CAPTURE_CODE = 1;
    /**
     * views
     */
    @ViewInject(R.id.kick_back)
    private KickBackScrollView kick_back;
    /**
     * Background view behind the header; changeViewPosition shifts it as the content scrolls.
     */
    @ViewInject(R.id.top_bg_view)
    private View top_bg_view;
    @ViewInject(R.id.top_btn_rl)
    private RelativeLayout top_btn_rl;
    @ViewInject(R.id.img_user_header)
    private CircleImageView img_user_header;
    @ViewInject(R.id.ll_login_name)
    private LinearLayout ll_login_name;
    @ViewInject(R.id.user_name_or_login)
    private TextView user_name_or_login;

    @ViewInject(R.id.txt_user_grade)
    private TextView txt_user_grade;
    @ViewInject(R.id.img_user_grade)
    private ImageView img_user_grade;

    @ViewInject(R.id.ll_user_no_login)
    private LinearLayout ll_user_no_login;
    @ViewInject(R.id.user_type)
    private TextView user_type;
    @ViewInject(R.id.rl_shimig)
    private RelativeLayout rl_shimig;
    @ViewInject(R.id.grid_function)
    private MyGridView grid_function;
    @ViewInject(R.id.ll_user_function)
    private LinearLayout ll_user_function;
    @ViewInject(R.id.ll_four_item)
    private LinearLayout ll_four_item;
    /**
     * Adapter over fourColumns and stateNum. It is created in initView before initData, because
     * getDataDB and the Handler call notifyChange on it.
     */
    private FuctionGridViewAdapter adapter;
    private TextView albumTxt;
    private TextView takephotoTxt;
    private TextView cancleTxt;
    private LinearLayout imageLinear;
    /**
     * Last decoded avatar bitmap, set from the saved path or from a picked or captured image.
     */
    private Bitmap bitmap;
    /**
     * File that the last picked or captured avatar was read from.
     */
    private File file;
    @ViewInject(R.id.top_user_rl)
    private RelativeLayout top_user_rl;
    @ViewInject(R.id.rl_user_msg_setting)
    private RelativeLayout rl_user_msg_setting;
    /**
     * 内容跟随上滑下滑联动
     * @param y
     * @param oldY
     */
    private void changeViewPosition(int y, int oldY){
        // Translations are the negated scroll offsets. Scrolling from oldY 100 to y 120 moves the
        // views from -100 to -120, so they rise by exactly the distance the content moved.
        float startY=-oldY;
        float endY=-y;
        // A zero duration applies the new translation at once, so the views keep pace with each
        // scroll callback.
        ObjectAnimator.ofFloat(top_bg_view,"translationY",startY,endY).setDuration(0).start();
        ObjectAnimator.ofFloat(rl_user_msg_setting,"translationY",startY,endY).setDuration(0).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params come from no container.
        return inflater.inflate(R.layout.qc_user_home_fragment, null);
    }

    //传递栏目的id
    private String cateId = "";
    //用户头像地址
    private String userheadurl = "";
    //默认个人用户类型
    private String userType = "1";
    /**
     * Order matters here: cateId must be set before any query, and initView must create the
     * adapter before initData, whose getDataDB calls notifyChange on it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        initView();
        initData();
    }
    private void prepareParams() {
        // Assumes the fragment was created with arguments holding "cateId". With no arguments,
        // getArguments() returns null and this line throws.
        cateId = getArguments().getString("cateId");
    }

    /**
     * Builds one view per extra column for showBottomView. It gets its service and user through
     * setData once a user is loaded.
     */
    private PersonFunctionView functionView;

    /**
     * Wires the scroll linkage, the click targets, the grid adapter and its item clicks, and the
     * user-info row.
     */
    private void initView() {
        //滑动时头部背景联动
        kick_back.setScrollViewListener(new KickBackScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
                changeViewPosition(y,oldy);
            }
        });
        top_btn_rl.setOnClickListener(this);
        ll_login_name.setOnClickListener(this);
        ll_user_no_login.setOnClickListener(this);
        rl_shimig.setOnClickListener(this);
        img_user_header.setOnClickListener(this);
        // The adapter holds the list objects present at this moment. Later reassignments of
        // fourColumns or stateNum reach it only through the notifyChange calls that pass the new
        // object.
        adapter = new FuctionGridViewAdapter(fourColumns, stateNum, getActivity());
        //等UI布局渲染出以后，拿到宽高给适配器
        ll_four_item.post(new Runnable() {
            @Override
            public void run() {
                // Each cell is a quarter of the screen width after 40dp of margins. On a
                // 1080px-wide screen at density 3, (1080 - 120) / 4 = 240px. The height is read
                // inside post() because it is only known after layout.
                itemWidth = (ScreenUtils.getScreenWidth()- DensityUtils.dp2px(40))/4;
                itemHeight = ll_four_item.getHeight();
                adapter.notifyChange(itemWidth,itemHeight);
            }
        });
        grid_function.setAdapter(adapter);
        functionView=new PersonFunctionView(getActivity());
        // Double taps are ignored. A logged-out tap opens login with request code 3; otherwise the
        // action is chosen from the tapped column's theme.
        grid_function.setOnItemClickListener((parent, view, position, id) -> {
            if (!DoubleClickUtils.isDoubleClick()) {
                Intent intent = new Intent();
                if (!isLogin) {
                    intent.setClass(getActivity(), JnzwfwLoginActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    ColumnEntity entity = fourColumns.get(position);
                    // Theme "8888" opens the column's interactive URL with loginname, uuid and
                    // usertype appended after a "?". The base URL is therefore assumed to carry no
                    // query of its own.
                    if (entity.getTheme().equals("8888")) {
                        WebviewCountActivity.intentActivity(getActivity(), entity.getHudongUrl() + "?loginname=" + userInfoEntity.getLoginname() + "&uuid=" + userInfoEntity.getUuid() + "&usertype=" + userInfoEntity.getType(), entity.getResourceName(), "1", "");
                        // For "My consultations", "My complaints" and "My cases", the local badge
                        // count is cleared first and the server is told with codes "1", "2" or
                        // "3". The adapter is then refreshed, so the badge disappears without
                        // waiting for a reply.
                        if (entity.getOthertheme().equals("我的咨询")) {
                            stateNum.setZxcount("0");
                            serviceBlf.requestChangeFunctionState(stateNum.getInfoid(), "1");
                        } else if (entity.getOthertheme().equals("我的投诉")) {
                            stateNum.setTscount("0");
                            serviceBlf.requestChangeFunctionState(stateNum.getInfoid(), "2");
                        } else if (entity.getOthertheme().equals("我的办件")) {
                            stateNum.setBjcount("0");
                            serviceBlf.requestChangeFunctionState(stateNum.getInfoid(), "3");
                        }
                        adapter.notifyChange(stateNum);
                    } else if (entity.getTheme().equals("我的消息")) {
                        stateNum.setPushcount("0");
                        intent.setClass(getActivity(), WrapFragmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("backType", 2);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("type", 7);
                        startActivity(intent);
                        if (isLogin) {
                            serviceBlf.requestChangeFunctionState(stateNum.getInfoid(), "4");
                        }
                    } else if (entity.getTheme().equals("我的收藏")) {
                        intent.setClass(getActivity(), FavoriteListActivity.class);
                        startActivity(intent);
                    } else {
                        // Any other theme opens its interactive URL unchanged, without user
                        // parameters.
                        WebviewCountActivity.intentActivity(getActivity(), entity.getHudongUrl(), entity.getResourceName(), "1", "");
                    }
                }

            }
        });
        // This row is visible only after initUserInfo has loaded a user, so userInfoEntity is set
        // by the time it can be clicked. Type "1" opens the personal-info page; every other type
        // opens the legal-entity page.
        top_user_rl.setOnClickListener(v -> {
            if (userInfoEntity.getType().equals("1")){
                QCNewWebViewActivity.intentActivity(getActivity(), BaseConfig.USERMSG_URL+"loginname="+userInfoEntity.getLoginname()+"&mobile="+userInfoEntity.getMobile(), "个人基本信息", "1", "");
            }else {
                QCNewWebViewActivity.intentActivity(getActivity(), BaseConfig.FR_USERMSG_URL+"loginname="+userInfoEntity.getLoginname()+"&mobile="+userInfoEntity.getMobile(), "法人基本信息", "1", "");
            }
        });
    }
    /**
     * Creates the Handler before the four business objects, because each receives it. It then
     * starts the network requests and shows whatever columns are already stored.
     */
    private void initData() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getDataDB();
                        break;
                    //通用服务数据返回后保存地址
                    case BaseConfig.COMM_COLUMN_ID_CODE:
                        commService.saveUrl();
                        break;
                    // 66666 reloads the user state, exactly as onResume does.
                    case 66666:
                        initUserInfo();
                        break;
                    // A new function-state entity replaces stateNum. It is pushed to the adapter,
                    // and the extra column views are rebuilt so that their counts match.
                    case PersonServiceBlf.CODE_FUNCTION_STATE:
                        stateNum = (FunctionStateNumEntity) msg.obj;
                        adapter.notifyChange(stateNum);
                        showBottomView();
                        break;
                    default:
                        break;

                }

            }
        };
        columnBlf = new ColumnBlf(getActivity(), handler);
        userService = new UserBlf(getActivity(), handler);
        serviceBlf = new PersonServiceBlf(getActivity(), handler);
        commService = new CommService(getActivity(), handler);
        // The network requests answer later through the Handler (message 0 reloads from the
        // database). The immediate getDataDB call shows the stored columns in the meantime.
        requestDateNet();
        getDataDB();
    }

    /**
     * Main-thread Handler shared by every business object. All of their callbacks are dispatched
     * through handleMessage.
     */
    private Handler handler;
    private CommService commService;
    private ColumnBlf columnBlf;
    private PersonServiceBlf serviceBlf;
    private UserBlf userService;

    //栏目实体类集合
    private List<ColumnEntity> classifyList = new ArrayList();
    //用户栏目的集合
    private List<ColumnEntity> userColumns = new ArrayList<>();
    //四个常用栏目
    private List<ColumnEntity> fourColumns = new ArrayList<>();
    //其他自定制的栏目
    private List<ColumnEntity> otherColumns = new ArrayList<>();

    /**
     * Grid cell size, measured once after layout in initView.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Badge counts for the grid and the extra views. It starts empty and is reset to a new empty
     * entity on logout.
     */
    private FunctionStateNumEntity stateNum = new FunctionStateNumEntity();

    /**
     * Reads the columns under cateId and keeps the child list of the one matching the user type:
     * inventtype "1011" for type "1", "1012" for type "2". The first four go to the grid and the
     * rest, shown only when logged in, go below it. With six children, fourColumns gets indexes
     * 0–3 and otherColumns gets 4–5.
     */
    private void getDataDB() {
        //获取到默认的用户栏目
        classifyList = columnBlf.getColInfo(cateId, cateId);
        if (classifyList != null && classifyList.size() > 0) {
            for (ColumnEntity entity : classifyList) {
                if (userType.equals("1") && entity.getInventtype().equals("1011")) {
                    userColumns = columnBlf.getFatherColInfo(entity.getResourceId());
                    if (userColumns != null && userColumns.size() > 4) {
                        // subList returns a view over userColumns, not a copy. fourColumns and
                        // otherColumns therefore read through to that list.
                        fourColumns = userColumns.subList(0, 4);
                        adapter.notifyChange(fourColumns);
                        //四个以后的是需要登录验证才可见的
                        if (isLogin) {
                            // The extra columns are split off only when logged in. When logged
                            // out, otherColumns keeps its previous contents.
                            otherColumns = userColumns.subList(4, userColumns.size());
                            showBottomView();
                        }
                    } else {
                        // With four or fewer children (or a null lookup), the whole result becomes
                        // the grid list and otherColumns is left as it was.
                        fourColumns = userColumns;
                        adapter.notifyChange(fourColumns);
                    }
                } else if (userType.equals("2") && entity.getInventtype().equals("1012")) {
                    userColumns = columnBlf.getFatherColInfo(entity.getResourceId());
                    if (userColumns != null && userColumns.size() > 4) {
                        fourColumns = userColumns.subList(0, 4);
                        adapter.notifyChange(fourColumns);
                        //四个以后的是需要登录验证才可见的
                        if (isLogin) {
                            otherColumns = userColumns.subList(4, userColumns.size());
                            showBottomView();
                        }
                    } else {
                        fourColumns = userColumns;
                        adapter.notifyChange(fourColumns);
                    }
                }
            }

        }

    }

    //构建出四个常用功能下的自定制的栏目
    private void showBottomView() {
        // An empty or null otherColumns leaves the existing views untouched. Otherwise the
        // container is cleared first, so repeated calls from getDataDB and the Handler do not
        // stack duplicate rows.
        if (otherColumns != null && otherColumns.size() > 0) {
            ll_user_function.removeAllViews();
            for (ColumnEntity entity : otherColumns) {
                ll_user_function.addView(functionView.getPersonService(entity, stateNum));
            }
        }
    }

    /**
     * Both requests are asynchronous. Their results come back as Handler messages, not return
     * values.
     */
    private void requestDateNet() {
        //去请求用户的栏目
        columnBlf.requestColUrl(cateId);
        //其他自定制的栏目的接口
        commService.requestCommData();
    }

    //是否登录
    private boolean isLogin = false;
    /**
     * Current user from UserBlf, or null when logged out. The click handlers that read it belong
     * to views that are shown only when it is non-null.
     */
    private UserEntity userInfoEntity;
    /**
     * True when the user has a recognised real-name grade (personal) or a non-empty isreal (legal
     * entity). When false, a legal-entity tap on the real-name row opens verification.
     */
    private boolean isreal = false;

    //初始化用户内容
    private void initUserInfo() {
        // Called from onResume and from message 66666, so it must handle both the login and the
        // logout transition on every call.
        userInfoEntity = userService.getUserInfo();
        if (userInfoEntity != null) {
            // The avatar path is stored per user under uuid + "productheadurl", the same key that
            // onActivityResult writes.
            userheadurl = SPUtils.init().getString(userInfoEntity.getUuid() + "productheadurl", "");
            isLogin = true;
            user_name_or_login.setClickable(false);
            ll_user_no_login.setVisibility(View.GONE);
            ll_user_function.setVisibility(View.VISIBLE);
            user_type.setVisibility(View.VISIBLE);
            rl_shimig.setVisibility(View.VISIBLE);
            functionView.setData(serviceBlf, userInfoEntity);
            // userType is updated before the getDataDB call below, so the grid reloads the column
            // set for this user's type.
            userType = userInfoEntity.getType();
            top_user_rl.setVisibility(View.VISIBLE);
            // Personal users are graded by getGrade. "1" is primary and "2" is advanced; empty or
            // any other value counts as unverified, shows the login name and starts personal
            // verification.
            if (userInfoEntity.getType().equals("1")) {
                user_type.setText("个人用户");
                if (StringUtils.isEmpty(userInfoEntity.getGrade())) {
                    isreal = false;
                    txt_user_grade.setText("未实名认证 >");
                    img_user_grade.setImageDrawable(getResources().getDrawable(R.drawable.user_level_1));
                    user_name_or_login.setText(userInfoEntity.getLoginname());
                    rl_shimig.setBackgroundResource(R.drawable.user_level_bg_01);
                    renzheng(userInfoEntity);
                } else if (userInfoEntity.getGrade().equals("1")) {
                    isreal = true;
                    user_name_or_login.setText(maskName(userInfoEntity.getRealname()));
                    rl_shimig.setBackgroundResource(R.drawable.user_level_bg);
                    txt_user_grade.setText("初级实名认证 >");
                    img_user_grade.setImageDrawable(getResources().getDrawable(R.drawable.user_level_2));
                    // Only verified users request their function-state counts. The reply arrives
                    // as CODE_FUNCTION_STATE.
                    serviceBlf.requestUserFunctionState(userInfoEntity);
                } else if (userInfoEntity.getGrade().equals("2")) {
                    isreal = true;
                    user_name_or_login.setText(maskName(userInfoEntity.getRealname()));
                    rl_shimig.setBackgroundResource(R.drawable.user_level_bg);
                    txt_user_grade.setText("高级实名认证 >");
                    img_user_grade.setImageDrawable(getResources().getDrawable(R.drawable.user_level_2));
                    serviceBlf.requestUserFunctionState(userInfoEntity);
                } else {
                    isreal = false;
                    txt_user_grade.setText("未实名认证 >");
                    img_user_grade.setImageDrawable(getResources().getDrawable(R.drawable.user_level_1));
                    user_name_or_login.setText(userInfoEntity.getLoginname());
                    rl_shimig.setBackgroundResource(R.drawable.user_level_bg_01);
                    renzheng(userInfoEntity);
                }
            } else {
                user_type.setText("法人用户");
                // Legal-entity users are verified when isreal is non-empty, whatever its value.
                // The real name is then shown masked through maskName.
                if (TextUtils.isEmpty(userInfoEntity.getIsreal())) {
                    isreal = false;
                    txt_user_grade.setText("未实名认证 >");
                    img_user_grade.setImageDrawable(getResources().getDrawable(R.drawable.user_level_1));
                    user_name_or_login.setText(userInfoEntity.getLoginname());
                    rl_shimig.setBackgroundResource(R.drawable.user_level_bg_01);
                    frrenzheng(userInfoEntity);
                } else {
                    isreal = true;
                    user_name_or_login.setText(maskName(userInfoEntity.getRealname()));
                    rl_shimig.setBackgroundResource(R.drawable.user_level_bg);
                    txt_user_grade.setText("高级实名认证");
                    img_user_grade.setImageDrawable(getResources().getDrawable(R.drawable.user_level_2));
                    serviceBlf.requestUserFunctionState(userInfoEntity);
                }
            }
            // Reloaded after login so that the now-logged-in state exposes the extra columns.
            getDataDB();
            // The saved avatar is restored only if a path was stored for this uuid. Otherwise the
            // header image is left as it is.
            if (!TextUtils.isEmpty(userheadurl)) {
                bitmap = PictureUtil.getSmallBitmap(userheadurl);
                img_user_header.setImageBitmap(bitmap);
            }
        } else {
            // Logout branch: it hides the user rows, shows the login prompt, restores the default
            // avatar and clears the badge counts. userType keeps its last value.
            isLogin = false;
            isreal = false;
            top_user_rl.setVisibility(View.GONE);
            ll_user_no_login.setVisibility(View.VISIBLE);
            ll_user_function.setVisibility(View.GONE);
            user_type.setText("享受更多个性化服务");
            rl_shimig.setVisibility(View.GONE);
            user_name_or_login.setText("立即登录");
            user_name_or_login.setClickable(true);
            img_user_header.setImageDrawable(getResources().getDrawable(R.drawable.product_right_user_avatar));
            stateNum = new FunctionStateNumEntity();
            adapter.notifyChange(stateNum);
        }
    }

    //个人实名认证
    public void renzheng(UserEntity userInfoEntity) {
        userService.shimingrenzheng(userInfoEntity);
    }

    //法人实名认证
    public void frrenzheng(UserEntity userInfoEntity) {
        userService.frrz(userInfoEntity);
    }

    /**
     * Re-reads the user every time the fragment resumes, so returning from login, settings or
     * verification refreshes the header.
     */
    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
    }

    /**
     * Path of the file the camera writes to. It is set by createTakePhotoFile and read when
     * CAPTURE_CODE returns.
     */
    String mCurrentPhotoPath;

    @Override
    public void onClick(View v) {
        // All branches are skipped during a double click. Login is launched with request code 3,
        // which onActivityResult does not handle.
        if (!DoubleClickUtils.isDoubleClick()) {
            Intent intent = new Intent();
            switch (v.getId()) {
                //设置
                case R.id.top_btn_rl:
                    intent.setClass(getActivity(), SettingActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.ll_user_no_login:
                    if (!isLogin) {
                        intent.setClass(getActivity(), JnzwfwLoginActivity.class);
                        startActivityForResult(intent, 3);
                    }
                    break;
                case R.id.img_user_header:
                    if (isLogin) {
                        // When logged in, the avatar dialog opens after a storage permission
                        // check, from either the onFinish or the onGuarantee callback.
                        HiPermission.create(getActivity())
                                .checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                                    @Override
                                    public void onClose() {

                                    }

                                    @Override
                                    public void onFinish() {
                                        showDialog();
                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {

                                    }

                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        showDialog();
                                    }
                                });
                    } else {
                        intent.setClass(getActivity(), JnzwfwLoginActivity.class);
                        startActivityForResult(intent, 3);
                    }
                    break;
                case R.id.ll_login_name:
                    if (!isLogin) {
                        intent.setClass(getActivity(), JnzwfwLoginActivity.class);
                        startActivityForResult(intent, 3);
                    }
                    break;

                case R.id.rl_shimig:
                    // Personal users ("1") always go to the in-app verification screen.
                    // Legal-entity users go to the web verification page only while unverified.
                    if ("1".equals(userInfoEntity.getType())) {
                        AuthUserRealActivity.intent(getActivity());
                    } else {
                        if (!isreal) {//去未实名
                            String shiningurl = "";
                            // The user parameters are joined with "&" when the base URL already
                            // has a query, and with "?" when it has none, so the result always has
                            // exactly one "?".
                            if (BaseConfig.legalAuthUrl.contains("?")) {//包含
                                shiningurl = BaseConfig.legalAuthUrl + "&loginname=" + userInfoEntity.getLoginname() + "&uuid=" +
                                        userInfoEntity.getUuid() + "&mobile=" + userInfoEntity.getMobile() + "&phone="
                                        + userInfoEntity.getPhone() + "&email=" + userInfoEntity.getEmail();
                            } else {//不包含
                                shiningurl = BaseConfig.legalAuthUrl + "?loginname=" + userInfoEntity.getLoginname() + "&uuid=" +
                                        userInfoEntity.getUuid() + "&mobile=" + userInfoEntity.getMobile()
                                        + "&phone=" + userInfoEntity.getPhone() + "&email=" + userInfoEntity.getEmail();
                            }
                            QCNewWebViewActivity.intentActivity(getActivity(), shiningurl, "实名认证", "1", "");
                        }
                    }

                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. IMAGE_CODE (0) comes from the album picker and
        // CAPTURE_CODE (1) from the camera.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == IMAGE_CODE) {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        // The picked content Uri is resolved to a file. Its path is stored under
                        // the user's key, so initUserInfo restores the same avatar later.
                        file = FileUtil.changeTheUri2File(getActivity(), originalUri);
                        bitmap = PictureUtil.getSmallBitmap(file.getPath());
                        SPUtils.init().put(userInfoEntity.getUuid() + "productheadurl", file.getPath());
                        img_user_header.setImageBitmap(bitmap);
                    }
                } else if (requestCode == CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
                    // The camera returns no data here. The image is read from the path chosen
                    // before capture, and only if the file exists.
                    file = new File(mCurrentPhotoPath);
                    if (file.exists()) {
                        bitmap = PictureUtil.getSmallBitmap(file.getPath());
                        SPUtils.init().put(userInfoEntity.getUuid() + "productheadurl", file.getPath());
                        img_user_header.setImageBitmap(bitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The avatar source dialog. It is kept as a field so that the option handlers can dismiss it.
     */
    private AlertDialog dlg;

    /**
     * Shows a full-width bottom dialog with camera, album and cancel options. Each capture or pick
     * option requests its permission and then starts an activity for result.
     */
    public void showDialog() {
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        dlg.show();
        // The custom layout is installed after show(), because the AlertDialog sets up its own
        // content when shown and would otherwise replace it.
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = windowManager.getDefaultDisplay();
        // The dialog takes the full display width and sits at the bottom, like a sheet.
        lp.width = display.getWidth(); //设置宽度
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);

        // The option views exist only after the layout is set above, so they are looked up from
        // the window.
        imageLinear = window.findViewById(R.id.image_linear);
        takephotoTxt = window.findViewById(R.id.takephoto);
        albumTxt = window.findViewById(R.id.album);
        cancleTxt = window.findViewById(R.id.cancle);
        imageLinear.setVisibility(View.VISIBLE);

        takephotoTxt.setOnClickListener(view -> {
            HiPermission.create(getActivity())
                    .checkSinglePermission(Manifest.permission.CAMERA,
                            new PermissionCallback() {
                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onDeny(String permission, int position) {

                                }

                                @Override
                                public void onGuarantee(String permission, int position) {
                                    // Runs only when camera permission is granted. The dialog is
                                    // closed first, and capture starts only if some app can handle
                                    // it.
                                    dlg.dismiss();
                                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (takePhotoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                        // Creates the target file and records its path in
                                        // mCurrentPhotoPath before the capture starts.
                                        File photoFile = createTakePhotoFile();
                                        Uri photoUri = FileProvider.getUriForFile(getActivity(), "com.eldero.qczwt.android.activity.fileprovider", photoFile);
                                        //给可处理拍照的应用授予写入权限
                                        List<ResolveInfo> resInfoList = getActivity().getPackageManager()
                                                .queryIntentActivities(takePhotoIntent, PackageManager.MATCH_DEFAULT_ONLY);

                                        // Write access to the content Uri is granted to every app
                                        // that can handle the capture intent, so whichever one
                                        // runs can save into it.
                                        for (ResolveInfo resolveInfo : resInfoList) {
                                            String packageName = resolveInfo.activityInfo.packageName;
                                            getActivity().grantUriPermission(packageName, photoUri,
                                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        }

                                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        startActivityForResult(takePhotoIntent, CAPTURE_CODE);
                                    }
                                }
                            });


        });
        albumTxt.setOnClickListener(view -> {
            HiPermission.create(getActivity())
                    .checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onDeny(String permission, int position) {

                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            dlg.dismiss();
                            // Opens the system image picker. The result returns with IMAGE_CODE
                            // and a content Uri in its data.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, IMAGE_CODE);
                        }
                    });

        });
        // Cancel only closes the dialog.
        cancleTxt.setOnClickListener(view -> {
            dlg.dismiss();

        });
    }

    @NonNull
    private File createTakePhotoFile() {
        // Uses the app-specific external pictures directory, so the file needs no shared storage
        // location.
        File storageDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "take_photo");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // The name is fixed, so each capture overwrites the previous photo.
        File image = new File(storageDir, "default_image.jpg");

        mCurrentPhotoPath = image.getPath();
        return image;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards the event to the scroll view and returns false, so the touched view still
        // handles it as well.
        kick_back.onTouchEvent(event);
        return false;
    }
    /**
     * Masks a real name for display. A two-character name hides its first character ("AB" → "*B").
     * A longer one keeps only its first and last ("Abcd" → "A**d"). One character or an empty
     * string is returned unchanged, and a null name throws from the StringBuffer constructor.
     */
    public String maskName(String name) {
        StringBuffer stringBuffer = new StringBuffer(name);
        if (name.length() == 2) {
            stringBuffer.replace(0, 1, "*");
        } else if (name.length() > 2) {
            String replace = "";
            // Builds one "*" for each inner character. For length 5 that is three, which replace()
            // puts into the range 1 to 4.
            for (int i = 0; i < name.length() - 2; i++) {
                replace += "*";
            }
            stringBuffer.replace(1, name.length() - 1, replace);

        }
        return stringBuffer.toString();
    }
}
