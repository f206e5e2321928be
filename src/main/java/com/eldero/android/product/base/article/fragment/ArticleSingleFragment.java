/*
 * Shows one article inside a WebView and handles its toolbar, file uploads from the page, swipe
 * gestures and leaving the page. onActivityCreated runs prepareParams, initHandle and judgeView in
 * that order: arguments and saved preferences are read first, then the shared Handler is built,
 * and only then are the service objects created with that Handler. Those services post their
 * results back to the Handler, which renders the HTML, shows the comment count, shows the failure
 * layout or, for a detail reply, runs the deferred view setup. When a resourceid argument is
 * present, a detail request runs before the view is set up; otherwise setup runs at once. Leaving
 * the page writes the article id and scroll offsets to preferences, and the next page load of the
 * same article scrolls back to them.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.model.ArticleBlf;
import com.eldero.android.product.base.article.model.ArticleEntity;
import com.eldero.android.product.base.comment.activity.CommentListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.praise.PariseBlf;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.materialdialogs.MaterialDialog;
import com.eldero.android.product.utils.materialdialogs.Theme;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *
 * 类描述：WebView处理页面，同时监听滑动事件
 *
 */
public class ArticleSingleFragment extends BaseSimpleFragment implements WrapFragmentActivity.OnBackLinstener ,View.OnTouchListener, GestureDetector.OnGestureListener {

    //5.0之前的回调标记
    private static final int FILECHOOSER_RESULTCODE = 200;
    //5.0之后的回调标记
    public static final int REQUEST_SELECT_FILE = 100;
    //5.0之前的回调
    private ValueCallback<Uri> mUploadMessage;
    //5.0之后的回调
    public ValueCallback<Uri[]> uploadMessage;

    /**
     * Shown by requestContent and hidden by the first Handler message of any kind, including count
     * and detail replies.
     */
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar;

    /**
     * Minimum swipe distances in pixels, compared in onFling; computeXYSize converts 40dp and 75dp
     * into them, and until it runs they hold the int default.
     */
    private int FLING_MIN_XDISTANCE;
    private int FLING_MIN_YDISTANCE;
    private GestureDetector mGestureDetector;
    // 接收内容页请求返回的参数
    private Handler handler;
    @ViewInject(R.id.content_back)
    private Button backBtn;// 返回按钮
    @ViewInject(R.id.font_set)
    private ImageView setFontBtn; // 设置字体大小
    @ViewInject(R.id.content_collect)
    private Button collectBtn;// 收藏按钮
    @ViewInject(R.id.content_share)
    private ImageView shareBtn;// 分享按钮
    @ViewInject(R.id.content_oritext)
    private ImageView oritextBtn; // 原文按钮跳入作为网站浏览
    @ViewInject(R.id.content_comment)
    private ImageView commentBtn; // 评论按钮
    @ViewInject(R.id.comment_num_txt)
    private TextView commentNumTxt; // 评论数量
    @ViewInject(R.id.content_webview)
    private WebView webView;
    @ViewInject(R.id.content_nodata)
    private LinearLayout nodataLinear;// 数据加载失败的布局

    /**
     * Font choice index: 0, 1 and 2 map to the L, M and S size constants, saved under "font_pos"
     * with 1 as the default.
     */
    private int poi = 0; // 字体大小标记
    /**
     * Stays empty when the saved index falls outside 0..2, because neither switch has a default
     * branch.
     */
    private String font_size = ""; // 字体大小对应常量
    /**
     * Raw HTML from the content reply; showContent treats null, empty or "outime" as a failed
     * load.
     */
    private String content = ""; //新闻正文
    private FavoriteBlf collectionService; // 收藏功能接口
    private PariseBlf pariseService; // 评论功能接口、点赞功能接口
    /**
     * Mirrors the favorite store for the current infoId; set in initView and flipped by the
     * collect button.
     */
    private boolean isCollection = false;
    /**
     * Replaced by the "listEntity" argument, and again by the INFO_DETAIL reply when a resourceid
     * was given.
     */
    protected InfoListEntity listEntity = new InfoListEntity();
    /**
     * Filled from the CONTENT reply; the share and original-text handlers read its title, urls and
     * subtitle.
     */
    protected ArticleEntity contentEntity = new ArticleEntity();
    private ArticleBlf contentService;
    //默认分享的图片路径
    private String defaultImgPath;
    /**
     * Fully qualified class name of an activity in this package to start on leaving; when empty, a
     * result is returned to the caller instead.
     */
    protected String tragetName;
    /**
     * Scroll offsets and article id saved by onBackPressed; onPageFinished restores the offsets
     * only when the id matches the current article.
     */
    private int webviewx = 0;
    private int webviewy = 0;
    private String sharepreinfoid = "";
    /**
     * When non-empty, the detail request runs before setup, and onResume skips the count refresh.
     */
    private String resourceid;
    /**
     * Argument flag with default 1; any other value hides the comment button and turns off the
     * left-swipe shortcut to comments.
     */
    private int iscomment = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout parameters are not applied.
        return inflater.inflate(R.layout.article_single_webview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the Handler must exist before judgeView creates services that post to it,
        // and the arguments must be read before judgeView checks resourceid.
        prepareParams();
        initHandle();
        judgeView();
    }

    /**
     * 每次显示时刷新评论数量
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no resourceid, initView already ran synchronously from onActivityCreated, so
        // pariseService exists here; with a resourceid it is only created after the detail reply,
        // so this branch is skipped.
        if(TextUtils.isEmpty(resourceid) && BaseConfig.OPEN_COMMENT && listEntity.getIscomment()==1){
            // The reply arrives on the Handler as PariseBlf.NUMS and sets the comment badge.
            pariseService.requestNums(listEntity.getInfoId(), listEntity.getResourceId(), 1);//请求点赞、评论数目
        }
    }

    /**
     * 准备传过来的参数
     */
    private void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
            tragetName = bundle.getString("tragetName");
            resourceid = bundle.getString("resourceid");
            iscomment =  bundle.getInt("iscomment",1);
        }
        // SPUtils-backed preferences, shared with font_setClick and onBackPressed.
        poi = SPUtils.init().getInt("font_pos", 1);
        webviewx = SPUtils.init().getInt("webviewx", 0);
        webviewy = SPUtils.init().getInt("webviewy", 0);
        sharepreinfoid = SPUtils.init().getString("webviewinfoid");
        // Turns the saved index into the size string that showContent writes into the HTML.
        switch (poi) {
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                break;
        }
    }

    /**
     * 计算滑动手势的最小距离
     */
    private void computeXYSize() {
        // Converts dp to pixels so the swipe thresholds scale with screen density.
        FLING_MIN_XDISTANCE = DensityUtil.dip2px(40);
        FLING_MIN_YDISTANCE = DensityUtil.dip2px(75);
    }

    /**
     * 页面初始化
     */
    private void findViewById() {
        // The comment button is visible only when the global switch is on, the entity flag is 1
        // and the argument flag is 1.
        if (BaseConfig.OPEN_COMMENT && listEntity.getIscomment() == 1 && iscomment==1) {
            commentBtn.setVisibility(View.VISIBLE);
        } else {
            commentBtn.setVisibility(View.GONE);// 隐藏评论按钮
        }
        // 分享关闭时去除分享按钮
        if (BaseConfig.OPEN_SHARE) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        // webview绑定js
        initWebView();
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
    private void initWebView() {
        // Removes the bridge objects that older WebView versions add under these names, so page
        // scripts cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // 设置webview背景透明色
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        // Page scripts can call WebViewInterfaceMethods through the global name "methods".
        webView.addJavascriptInterface(new WebViewInterfaceMethods(getActivity()), "methods");
        // Sends raw touches to onTouch, which feeds mGestureDetector; the detector is created
        // later in this same method, before any touch can arrive.
        webView.setOnTouchListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings webSettings = webView.getSettings();
        //取消缓存密码
        webSettings.setSavePassword(false);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //页面自适应屏幕，并自动加载图片
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms out so the page width fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //支持通过js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Handles file inputs in the page: three openFileChooser overloads for pre-5.0 WebViews,
        // which call them by name and so carry no @Override, and onShowFileChooser for 5.0 and
        // later.
        webView.setWebChromeClient(new WebChromeClient() {

            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // Kept until onActivityResult answers it under FILECHOOSER_RESULTCODE.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // For Lollipop 5.0+ Devices
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A request that is still open is answered with null before the new one is stored,
                // so each callback gets one answer.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                // If no activity can take the intent, the callback is dropped, a toast is shown,
                // and false tells the WebView that no chooser was opened.
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (Exception e) {
                    uploadMessage = null;
                    ToastUtils.showShort("\u6253\u5f00\u6587\u4ef6\u5931\u8d25");
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                //js://协议调用本地方法
                if(url.startsWith("js://")){
                    // The arg1..arg3 query parameters go to getUrl; a missing parameter comes
                    // through as null.
                    Uri uri = Uri.parse(url);
                    WebViewInterfaceMethods methods = new WebViewInterfaceMethods(getActivity());
                    methods.getUrl(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
                } else {
                    //文档类链接确认后交给系统打开
                    if(url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")){
                        //把重复点击屏蔽，不然后出现两个dialog
                        if(!DoubleClickUtils.isDoubleClick()){
                            // Asks before handing the document to the system; the double-click
                            // check stops two dialogs from opening on a quick repeat tap.
                            new MaterialDialog.Builder(getActivity())
                                    .theme(Theme.LIGHT)
                                    .canceledOnTouchOutside(false)
                                    .title(R.string.article_is_download)
                                    .positiveText(R.string.sure)
                                    .negativeText(R.string.cancle)
                                    .negativeColor(Color.parseColor("#444344"))
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            dialog.dismiss();
                                            // The confirmed link goes to whatever app handles
                                            // ACTION_VIEW for it.
                                            Uri uri = Uri.parse(url);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                    //图片链接不处理
                    else if(url.endsWith("jpg") || url.endsWith("png")){
                    }
                    else{
                        // Other links leave the app through ACTION_VIEW; startActivity throws
                        // ActivityNotFoundException when no app handles the scheme.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
                // Returns true for every URL, so the WebView never navigates itself and only
                // loadDataWithBaseURL changes what it shows.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //设置300毫秒延迟
                webView.postDelayed(new Runnable(){
                    public void run() {
                        // Example: leaving article "A" at y=1200 saves ("A", x, 1200); when "A" is
                        // reopened, the page is scrolled to y=1200 after 300 ms, while any other
                        // article starts at 0,0.
                        if(sharepreinfoid.equals(listEntity.getInfoId())){
                            webView.scrollTo(webviewx, webviewy);
                        }else{
                            webView.scrollTo(0, 0);
                        }
                    }
                }, 300 );
            }
        });
        mGestureDetector = new GestureDetector(getActivity(), this);
        // Long presses reach onLongPress, which does nothing here.
        mGestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * 选择的图片回调，注意：5.0前后处理方式不一样
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Branches on platform version first: on 5.0 and later, request codes other than
        // REQUEST_SELECT_FILE are ignored silently, while on older versions any code other than
        // FILECHOOSER_RESULTCODE shows the failure toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null) {
                    return;
                }
                // parseResult returns the chosen Uris, or null on cancel; the WebView needs this
                // answer before it can open another chooser.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        }
        else if (requestCode == FILECHOOSER_RESULTCODE) {
            //Android5.0以下
            if (null == mUploadMessage) return;
            // Null is sent when the picker was cancelled or returned no intent, which ends the
            // page's pending request.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            ToastUtils.showShort("Failed to Upload Image");
        }
    }
    /**
     * 处理网络请求结果
     */
    @SuppressLint("HandlerLeak")
    public void initHandle() {
        // 内容网络请求
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs for every message type, so any reply ends the loading indicator.
                content_progressbar.setVisibility(View.GONE);
                // msg.obj is a Bundle holding the parsed entity under "contentEntity" and the HTML
                // under "content".
                if (msg.what == ArticleBlf.CONTENT) {//内容请求成功
                    Bundle bundle = (Bundle) msg.obj;
                    contentEntity = (ArticleEntity) bundle.getSerializable("contentEntity");
                    content = bundle.getString("content");
                    showContent(content);
                }
                //获取评论数量
                else if (msg.what == PariseBlf.NUMS) {
                    PariseNumEntity entity = (PariseNumEntity) msg.obj;
                    String commentnum = entity.getCommentnum();
                    // The badge is shown only for a non-empty count other than "0", and nothing in
                    // this class hides it again.
                    if(commentnum != null&& !"".equals(commentnum)&& !"0".equals(commentnum)){
                        commentNumTxt.setVisibility(View.VISIBLE);
                        commentNumTxt.setText(commentnum);
                    }
                }
                //请求失败的时候
                else if (msg.what == BaseConfig.REQUEST_FAIL) {
                    // A failed request swaps the WebView for the no-data layout.
                    webView.setVisibility(View.GONE);
                    nodataLinear.setVisibility(View.VISIBLE);
                }
                else if (msg.what == InfoListBlf.INFO_DETAIL) {
                    // The detail reply replaces listEntity, then runs the same setup as the
                    // no-resourceid path in judgeView.
                    listEntity = (InfoListEntity) msg.obj;
                    findViewById();
                    initView();
                }
            }
        };
    }

    /**
     * 有resourceid时先请求信息详情，否则直接初始化页面
     */
    private void judgeView() {
        // With a resourceid, setup waits for the INFO_DETAIL reply on the Handler; without one, it
        // runs now.
        if(!TextUtils.isEmpty(resourceid)){
            InfoListBlf infoListService = new InfoListBlf(getActivity(),handler);
            infoListService.requestInfodetail("",resourceid);
        }else{
            findViewById();
            initView();
        }
    }

    /**
     * 初始化部分
     */
    private void initView() {
        // All three services post to the same Handler, which tells their replies apart by
        // msg.what.
        contentService = new ArticleBlf(getActivity(), handler);
        collectionService = new FavoriteBlf(getActivity(), handler);
        pariseService = new PariseBlf(getActivity(), handler);
        // Reads the favorite state synchronously so the collect button shows the right drawable
        // before content loads.
        isCollection = collectionService.isCollection(listEntity.getInfoId());  //检查收藏
        listEntity.setCollection(isCollection);
        if (isCollection) {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
        } else {
            collectBtn.setClickable(true);
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
        }
        // The content arrives later as an ArticleBlf.CONTENT message.
        requestContent(); // 请求内容详情
    }

    /**
     * 评论按钮
     * @param view
     */
    @Event(value = R.id.content_comment)
    private void content_commentClick(View view) {
        // Opens the comment list for this article, identified by infoId and resourceId.
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        intent.putExtra("titleid", listEntity.getInfoId());
        intent.putExtra("resourceid", listEntity.getResourceId());
        intent.putExtra("ctype", "1");
        startActivity(intent);
    }

    /**
     * 分享页面
     * @param textView
     */
    @Event(value = R.id.content_share)
    private void content_shareClick(View textView) {
        //默认分享的图片路径
        saveDefaultImage();
        // saveDefaultImage must run first because it sets defaultImgPath, which saveImage and the
        // image path below depend on; saveImage downloads asynchronously, so the per-article file
        // may not exist yet on the first share.
        saveImage();

        String shareUrl = contentEntity.getDownUrl();// 分享地址
        String subtext = contentEntity.getTitleSubText(); // 标题副标题
        String title = contentEntity.getTitle();
        // A null url becomes empty so that getShareContent can call length() on it.
        if (shareUrl == null || "".equals(shareUrl)) {
            shareUrl = "";
        }
        if (subtext == null || "".equals(subtext)) {
            if (title == null || "".equals(title)) {
                subtext = "";
            } else {
                subtext = "";
            }
        }
        //构造分享内容
        String shareContent = getShareContent(subtext, shareUrl);
        //分享dialog
        OnekeyShare oks = new OnekeyShare();
        // OnekeyShare is the ShareSDK dialog; title, link, text and a local image path are set
        // before it is shown.
        oks.setTitle(contentEntity.getTitle());
        oks.setTitleUrl(shareUrl);
        oks.setText(shareContent);
        //分享图片
        if(listEntity.getImageurl()!=null && !"".equals(listEntity.getImageurl())){
            // Uses the per-article image downloaded by saveImage, named after the infoId, when the
            // entity has an image url; otherwise the copy of the app icon.
            oks.setImagePath(defaultImgPath +listEntity.getInfoId()+".png");
        }else{
            oks.setImagePath(defaultImgPath +"default.png");
        }
        oks.setUrl(shareUrl);
        oks.setSilent(false);
        oks.show(getActivity());
    }

    /**
     * 原文页面
     */
    @Event(value = R.id.content_oritext)
    private void content_oritextClick(View view) {
        String titleUrl = contentEntity.getUrl();
        // A missing or empty original url shows a toast instead of opening the in-app browser.
        if (titleUrl == null || titleUrl.length() <= 0 || "".equals(titleUrl)) {
            ToastUtils.showShort(getResources().getString(R.string.article_no_original));
        } else {

            WebviewActivity.intentActivity(getActivity(), titleUrl,contentEntity.getTitle(),"1","");//原文页
        }
    }

    /**
     * 收藏页面
     */
    @Event(value = R.id.content_collect)
    private void content_collectClick(View view) {

        // Toggles the favorite: the local flag, the entity flag, the store, the drawable and a
        // toast all change together.
        if (isCollection) {// 如果已经收藏则变成false
            isCollection = false;
            listEntity.setCollection(false);
            collectionService.deleteCollection(listEntity.getInfoId());
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
            ToastUtils.showShort(getActivity().getString(R.string.favorite_cancle));
        } else {// 如果没有收藏则变成true
            // The whole entity is inserted, so later favorite lists can show it without a new
            // request.
            collectionService.insertCollection(listEntity);
            isCollection = true;
            listEntity.setCollection(true);
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
            ToastUtils.showShort(getActivity().getString(R.string.favorite_success));
        }
    }

    /**
     * 头部后退按钮
     */
    @Event(value = R.id.content_back)
    private void content_backClick(View view) {
        onBackPressed();
    }

    /**
     * 头部调整字体按钮
     */
    @Event(value = R.id.font_set)
    private void font_setClick(View view) {

        // Rereads the saved index so the dialog preselects the stored choice, even if another
        // screen changed it.
        poi = SPUtils.init().getInt("font_pos", 1);
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .canceledOnTouchOutside(false)
                .title("\u6b63\u6587\u5b57\u53f7")
                .widgetColorRes(R.color.top_bg_color)
                .items(R.array.article_fontsize)
                .itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // An index outside 0..2 leaves poi and font_size unchanged, but the
                        // current index is still saved and reapplied.
                        switch (which) {
                            case 0:
                                poi = which;
                                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                                break;
                            case 1:
                                poi = which;
                                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                                break;
                            case 2:
                                poi = which;
                                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                                break;
                        }
                        // Saved so that later articles start at this size through prepareParams.
                        SPUtils.init().put("font_pos", poi);
                        // Calls a doZoom function that the article HTML must define, passing the
                        // new size string.
                        webView.loadUrl("javascript:doZoom('" + font_size + "')");
                        return true;
                    }
                })
                .positiveText(R.string.sure)
                .negativeText(R.string.cancle)
                .negativeColor(Color.parseColor("#444344"))
                .show();

    }

    /**
     * 请求文章内容详情
     */
    private void requestContent() {
        content_progressbar.setVisibility(View.VISIBLE);
        contentService.requestSingleContent(listEntity);// 调用数据内容
    }

    /**
     * 内容展示
     */
    private void showContent(String content) {
        // Clears the WebView cache before each load; with LOAD_NO_CACHE set, content is not reused
        // between articles.
        webView.clearCache(true);
        //内容无效时显示加载失败的布局
        if ("outime".equals(content) || content == null || "".equals(content)) {
            // "outime" is a marker from the content service and is handled like an empty reply.
            webView.setVisibility(View.GONE);
            nodataLinear.setVisibility(View.VISIBLE);
        } else {
            // These buttons become usable only after valid content arrives.
            setFontBtn.setEnabled(true); // 改变字体按钮点击状态
            oritextBtn.setEnabled(true); // 点击原文按钮状态
            collectBtn.setEnabled(true); // 点击收藏按钮状态
            shareBtn.setEnabled(true); // 点击分享按钮状态
            commentBtn.setEnabled(true); // 评论按钮
            // The read flag travels back to the caller inside listEntity when the page is left.
            listEntity.setRead(true); // 设置该条新闻已经阅读完成
            // The server HTML carries the medium size, so any "size: " followed by the medium
            // constant is rewritten to the chosen size; replaceAll treats the pattern as a regular
            // expression.
            String s = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
            // The empty base URL means relative links in the HTML are not resolved against any
            // site.
            webView.loadDataWithBaseURL("", s, "text/html", "utf-8", "");
        }
    }

    /**
     * 返回部分，保存当前阅读位置
     */
    public void onBackPressed() {
        // Saved before leaving so that reopening this article scrolls back to the same place.
        SPUtils.init().put("webviewinfoid", listEntity.getInfoId());
        SPUtils.init().put("webviewx", webView.getScrollX());
        SPUtils.init().put("webviewy", webView.getScrollY());
        webView.reload();
        // With a target class, that activity is started by explicit component and this one
        // finishes; otherwise the caller gets a result.
        if(tragetName!=null && !"".equals(tragetName)){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(),tragetName));
            startActivity(intent);
            getActivity().finish();
        }else{
            // Returns the updated entity, with its read and favorite flags, under result code 33
            // with "result" set to "readok".
            Intent intent = getActivity().getIntent();
            intent.putExtra("result", "readok");
            intent.putExtra("listEntity", listEntity);
            getActivity().setResult(33,intent);
            getActivity().finish();
        }

    }

    /**
     * 截取分享的内容
     */
    private String getShareContent(String subtext, String shareUrl) {
        // Keeps subtext plus url within 140 characters. Example: a 40-character url leaves 100; a
        // 150-character subtext is cut to 100, and if it does not end in a full stop or "!", its
        // last 3 characters become "...", giving 100 + 40 = 140. With fewer than 3 characters
        // left, or a short subtext, nothing is cut.
        int subtextLength = 140 - shareUrl.length();//## 截取多少改多少
        if (subtext.length() > subtextLength && subtextLength >= 3) {// 1.如果文字多于140，截取
            subtext = subtext.substring(0, subtextLength);// 需要补字数后重新截取多少字
            if (subtext.endsWith("\u3002") || subtext.endsWith(".") || subtext.endsWith("!")) {
                // 不做修改
            } else {
                subtext = subtext.substring(0, subtext.length() - 3);
                subtext = subtext + "...";
            }
        } // 2.如果少于140重新赋值
        subtext = subtext + shareUrl;
        return subtext;
    }

    /**
     * 保存图片
     */
    private void saveImage(){
        if(listEntity.getImageurl()!=null && !"".equals(listEntity.getImageurl())){
            // The image url field may hold several comma-separated urls; only the first is
            // downloaded.
            final String[] picUrlStrim = listEntity.getImageurl().split(",");
            String imgFile = defaultImgPath+listEntity.getInfoId()+".png";
            // Downloads only once per infoId; the existing file is reused on later shares.
            if(!FileUtils.isFileExists(imgFile)){
                RequestParams params = new RequestParams(picUrlStrim[0]);
                params.setSaveFilePath(imgFile);
                // xUtils saves the response body to the save path; all callbacks are empty, so
                // success and failure are not reported to this class.
                x.http().get(params, new Callback.CommonCallback<File>() {

                    @Override
                    public void onSuccess(File result) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }
    }

    /**
     * 保存分享默认的图片
     */
    private void saveDefaultImage(){
        try {
            // Share images live under the pictures cache directory in a "share" folder; any
            // exception is only printed.
            defaultImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileUtils.isFileExists(defaultImgPath + "default.png")) {
                // The app icon is written as default.png the first time, for articles without
                // their own image.
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                BitmapUtils.save(pic, defaultImgPath + "default.png", Bitmap.CompressFormat.PNG);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    } /* 触屏监听 */

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false keeps the down event unconsumed, so the WebView still gets it and
        // scrolls normally.
        return false;
    } /* 滑动监听 */

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
        // A left swipe must travel more than the X threshold at over 5 px/s and drift less than
        // the Y threshold vertically; it then opens comments by clicking the comment button.
        if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE&& Math.abs(velocityX) > 5) {
            if(Math.abs(e1.getY() - e2.getY())<FLING_MIN_YDISTANCE && iscomment==1){// 向左滑从右往左
                commentBtn.performClick();
            }
        } else if (e2.getX() - e1.getX() > FLING_MIN_YDISTANCE&& Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE) {// 向右滑动从左往右
                // A right swipe needs horizontal travel above the 75dp threshold, with vertical
                // drift below it and no speed limit, and then leaves the page the same way as the
                // back key.
                onBackPressed();
        }
        // The fling is never reported as consumed.
        return false;
    } /* 长按监听 */

    @Override
    public void onLongPress(MotionEvent e) {
    } /* 滚动监听 */

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        return false;
    } /* 按住监听 */

    @Override
    public void onShowPress(MotionEvent e) {
    } /* 单击事件 */

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    } /* 屏幕事件 */

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener methods here all return false, so touches stay with the WebView while
        // flings are still detected.
        return mGestureDetector.onTouchEvent(event);

    }
}
