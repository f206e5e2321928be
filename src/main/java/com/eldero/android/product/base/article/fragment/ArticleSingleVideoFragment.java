/*
 * Shows one article as a video player above a WebView that renders HTML text fetched by
 * ArticleBlf, with buttons for favorites, sharing, comments, font size and the original page.
 * onActivityCreated sets things up in a fixed order: read the arguments, set up the toolbar and
 * WebView, create the Handler, then start the content request. ArticleBlf and FavoriteBlf send
 * results back through that Handler, which fills the WebView or shows the no-data view. Leaving
 * through back or a swipe saves the article id and scroll position in SPUtils, so reopening the
 * same article restores the scroll. It also either opens the named target activity or returns
 * result code 33 with the updated listEntity.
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
import android.widget.RelativeLayout;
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
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.model.ArticleBlf;
import com.eldero.android.product.base.article.model.ArticleEntity;
import com.eldero.android.product.base.comment.activity.CommentListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.praise.PariseBlf;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.materialdialogs.MaterialDialog;
import com.eldero.android.product.utils.materialdialogs.Theme;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 文章详情界面
 */
@ContentView(R.layout.article_singlevideo_webview)
public class ArticleSingleVideoFragment extends BaseSimpleFragment implements
        WrapFragmentActivity.OnBackLinstener, View.OnTouchListener, GestureDetector.OnGestureListener {

    @ViewInject(R.id.content_webview)
    private WebView webView;
    @ViewInject(R.id.content_back)
    private Button backBtn;
    @ViewInject(R.id.content_oritext)
    private ImageView oritextBtn;
    @ViewInject(R.id.font_set)
    private ImageView setFontBtn;
    @ViewInject(R.id.content_collect)
    private Button collectBtn;
    @ViewInject(R.id.content_share)
    private ImageView shareBtn;
    @ViewInject(R.id.content_comment)
    private ImageView commentBtn;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar;
    @ViewInject(R.id.content_nodata)
    private LinearLayout nodataLinear;
    @ViewInject(R.id.comment_num_txt)
    private TextView commentNumTxt;
    /**
     * Video player; initView gives it videourl and videoimgurl from the arguments.
     */
    @ViewInject(R.id.infolist_item_video)
    private JCVideoPlayerStandard videoview;

    /**
     * Built in initWebView and fed every WebView touch by onTouch; it drives onFling swipe
     * navigation.
     */
    private GestureDetector mGestureDetector;
    /**
     * Request code for image picks from the older openFileChooser overloads, answered through
     * mUploadMessage in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 200;
    /**
     * Pending single-Uri callback from the older WebView chooser; it is cleared after one answer.
     */
    private ValueCallback<Uri> mUploadMessage;


    // 触发左右滑动的最短距离 ,触发上下滑动的最短距离
    private int FLING_MIN_XDISTANCE;
    /**
     * Pixel thresholds set by computeXYSize and read only in onFling.
     */
    private int FLING_MIN_YDISTANCE;
    private ArticleBlf contentService;
    private FavoriteBlf collectionService;

    private Handler handler;
    /**
     * Font choice index, 0 = large, 1 = medium (the default), 2 = small, stored under the
     * "font_pos" preference.
     */
    private int poi = 0;
    /**
     * Font size string that matches poi; showContent and the font dialog's doZoom call use it.
     */
    private String font_size = "";
    private String content = "";
    private String[] picUrlStrim;
    private boolean isCollection = false;

    private String imagePath;
    private String defaultImgPath;

    protected String tragetName;
    protected InfoListEntity listEntity = new InfoListEntity();
    protected ArticleEntity contentEntity = new ArticleEntity();
    /**
     * Scroll position and article id saved by onBackPressed and read back in prepareParams, so
     * onPageFinished can restore the scroll for the same article.
     */
    private int webviewx=0;
    private int webviewy=0;
    private String sharepreinfoid="";
    /**
     * Request code for the API 21+ chooser path; its result goes to uploadMessage.
     */
    public final static int REQUEST_SELECT_FILE = 100;
    public ValueCallback<Uri[]> uploadMessage;

    private int iscomment = 1;//当前文章是否支持评论
    
    //视频参数
    private String videourl;
    private String videoimgurl;
    
    private Boolean issaveflowopen;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The order matters: prepareParams must run before findViewById, which reads listEntity's
     * comment flag. initHandle must run before initView, because the services there are built with
     * the handler.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareParams();//准备传递过来的参数
        findViewById();
        initHandle();
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Stops and releases any JCVideoPlayer playback so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 计算出xy移动的最小距离，用于用户滑动时候的处理判断
     */
    private void computeXYSize() {
        // Converts density-independent distances to pixels; on a 2.0 density screen this gives 80
        // px horizontally and 150 px vertically.
        FLING_MIN_XDISTANCE = DensityUtil.dip2px(40);
        FLING_MIN_YDISTANCE = DensityUtil.dip2px(75);
    }

    /**
     * 初始化控件
     */
    private void findViewById() {

        // The comment button shows only when comments are enabled app-wide and this article's
        // listEntity allows them (iscomment == 1); share follows only the global flag.
        if (BaseConfig.OPEN_COMMENT && listEntity.getIscomment() == 1) {
            commentBtn.setVisibility(View.VISIBLE);
        } else {
            commentBtn.setVisibility(View.GONE);
        }
        if (BaseConfig.OPEN_SHARE) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        computeXYSize();
        initWebView();
    }

    /**
     * 设置webview属性，值得注意的是，要使JS能操作有效，必须要加上 webView.getSettings().setJavaScriptEnabled(true); 这一步
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    private void initWebView() {
        // Removes these named JavaScript interfaces from the WebView before the app's own
        // "methods" bridge is added.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        // H5与本地方法交互接口
        webView.addJavascriptInterface(new WebViewInterfaceMethods(getActivity()), "methods");
        // webView点击事件监听
        webView.setOnTouchListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(true);
        webSettings.setDomStorageEnabled(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true); //加载图片
        webSettings.setBlockNetworkImage(false);      //完成图片的渲染
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSavePassword(false);
        //处理文件选择上传
        webView.setWebChromeClient(new WebChromeClient() {

            //Android低版本打开文件上传
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"File Browser"),FILECHOOSER_RESULTCODE);

            }
            //21
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A previous callback that was never answered gets null first, so the WebView is
                // not left waiting on it before the new one is stored.
                if( uploadMessage!=null){
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                // If no activity can handle the chooser intent, the callback is dropped and false
                // is returned, which tells the WebView the chooser did not open.
                try{
                    startActivityForResult(intent,REQUEST_SELECT_FILE);
                }catch (Exception e){
                    uploadMessage =null;
                    ToastUtils.showShort("打开文件失败");
                    return false;
                }
                return  true;
            }
            //打开文件上传（带capture参数）
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }
            //打开文件上传（无参数类型）
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("js://")) {
                    Uri uri = Uri.parse(url);
                    WebViewInterfaceMethods methods = new WebViewInterfaceMethods(getActivity());
                    methods.getUrl(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
                } else {
                    // Office and archive links ask for confirmation and then open in an external
                    // app. DoubleClickUtils drops a second tap that comes quickly, so only one
                    // dialog appears.
                    if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt")
                            || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx")
                            || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                        if (!DoubleClickUtils.isDoubleClick()) {// 快速点击returb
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
                                            Uri uri = Uri.parse(url);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {
                                            dialog.dismiss();//取消
                                        }
                                    })
                                    .show();
                        }

                    } else if (url.endsWith("jpg") || url.endsWith("png")) {
                        // 图片链接不处理
                    } else {
                        // Any other link opens in an external app through ACTION_VIEW.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
                // Returning true for every URL means the WebView itself never navigates away from
                // the loaded article.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //恢复加载网络图片
                webView.getSettings().setBlockNetworkImage(false);
                // Waits 300 ms after the page finishes before scrolling. It restores the saved
                // offset only when the saved id matches this article: leave article A at y=800 and
                // reopen A to land at 800, while article B starts at (0,0).
                webView.postDelayed(() -> {
                    if (sharepreinfoid.equals(listEntity.getInfoId())) {
                        webView.scrollTo(webviewx, webviewy);
                    } else {
                        webView.scrollTo(0, 0);
                    }
                }, 300);
            }
        });
        // 触屏监听左右滑
        mGestureDetector = new GestureDetector(getActivity(), this);
        mGestureDetector.setIsLongpressEnabled(true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Chooses the callback by SDK level: API 21+ answers uploadMessage with a Uri array, older
        // levels answer mUploadMessage with a single Uri. A cancelled or empty result is passed as
        // null.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            if(requestCode==REQUEST_SELECT_FILE){
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        }else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) return;
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                ToastUtils.showShort("Failed to Upload Image");
            }
        }

    }

    
    /**
     * 初始化handle
     */
    @SuppressLint("HandlerLeak")
	public void initHandle() {
        // Runs on the main thread and hides the progress bar for any message. CONTENT carries a
        // Bundle with the ArticleEntity and the HTML, NUMS carries the comment count, and
        // REQUEST_FAIL switches to the no-data view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                content_progressbar.setVisibility(View.GONE);
                if (msg.what == ArticleBlf.CONTENT) {
                    Bundle bundle = (Bundle) msg.obj;
                    contentEntity = (ArticleEntity) bundle.getSerializable("contentEntity");
                    content = bundle.getString("content");
                    showContent(content);
                } else if (msg.what == PariseBlf.NUMS) {
                    PariseNumEntity entity = (PariseNumEntity) msg.obj;
                    String commentnum = entity.getCommentnum();
                    // The count badge stays hidden for a null, empty or "0" count; for example
                    // "12" shows 12 and "0" shows nothing.
                    if (commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)) {
                        commentNumTxt.setVisibility(View.VISIBLE);
                        commentNumTxt.setText(commentnum);
                    }
                } else if (msg.what == BaseConfig.REQUEST_FAIL) {
                    webView.setVisibility(View.GONE);
                    nodataLinear.setVisibility(View.VISIBLE);
                } 
            }
        };
    }

    /**
     * 初始化数据
     */
    private void initView() {
        contentService = new ArticleBlf(getActivity(), handler);
        collectionService = new FavoriteBlf(getActivity(), handler);
        // The favorite state comes from FavoriteBlf's store for this info id and is copied into
        // listEntity, which is later returned to the caller.
        isCollection = collectionService.isCollection(listEntity.getInfoId());
        listEntity.setCollection(isCollection);
        if (isCollection) {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
        } else {
            collectBtn.setClickable(true);
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
        }
        //发送websercie请求
        requestContent();
        // The video is set up with an empty title. The start button becomes a 60dp square at the
        // bottom-left, with 20 px margins, since setMargins takes pixels.
        videoview.setUp(videourl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        int left = 20, bottom = 20;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(60), DensityUtil.dip2px(60));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param.setMargins(left, 0, 0, bottom);

        videoview.startButton.setLayoutParams(param);

        videoview.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        XImageUtils.loadNetImage(videoimgurl,videoview.thumbImageView);//加载小图
    }

    /**
     * 评论列表
     */
    @Event(value = R.id.content_comment)
    private void content_commentClick(View view) {
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        // CommentListActivity gets the article id as "titleid", the resource id, and a fixed ctype
        // of "1".
        intent.putExtra("titleid", listEntity.getInfoId());
        intent.putExtra("resourceid", listEntity.getResourceId());
        intent.putExtra("ctype", "1");
        startActivity(intent);
    }

    /**
     * 分享
     */
    @Event(value = R.id.content_share)
    private void content_shareClick(View view) {
        //保存分享图片
        saveDefaultImage();
        saveImage();
        String shareUrl = contentEntity.getDownUrl();
        String subtext = contentEntity.getTitleSubText();
        String title = contentEntity.getTitle();
        // Null subtext and URL become empty strings so getShareContent can measure their lengths.
        shareUrl = (shareUrl == null || "".equals(shareUrl)) ? "" : shareUrl;
        subtext = (subtext == null || "".equals(subtext)) ? "" : subtext;
        String shareContent = getShareContent(subtext, shareUrl);
        OnekeyShare oks = new OnekeyShare();
        //分享
        oks.setTitle(contentEntity.getTitle());
        oks.setTitleUrl(shareUrl);
        oks.setText(shareContent);
        // Articles with an image URL share the file saveImage downloads as <infoId>.png; others
        // use the app icon saved as default.png.
        if (listEntity.getImageurl() != null && !"".equals(listEntity.getImageurl())) {
            oks.setImagePath(defaultImgPath + listEntity.getInfoId() + ".png");
        } else {
            //未配置分享图标的，使用默认的
            oks.setImagePath(defaultImgPath + "default.png");
        }
        oks.setUrl(shareUrl);
        oks.setSilent(false);
        oks.show(getActivity());
    }

    /**
     * 收藏
     */
    @Event(value = R.id.content_collect)
    private void content_collectClick(View view) {
        // Toggles the favorite in the store, the isCollection flag and listEntity together, so the
        // button art and the result returned in onBackPressed agree.
        if (isCollection) {
            isCollection = false;
            listEntity.setCollection(false);
            collectionService.deleteCollection(listEntity.getInfoId());
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
            ToastUtils.showShort(getActivity().getString(R.string.favorite_cancle));
        } else {
            collectionService.insertCollection(listEntity);
            isCollection = true;
            listEntity.setCollection(true);
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
            ToastUtils.showShort(getActivity().getString(R.string.favorite_success));
        }
    }

    /**
     * 点击退出
     */
    @Event(value = R.id.content_back)
    private void content_backClick(View view) {
        onBackPressed();
    }

    /**
     * 设置字体
     */
    @Event(value = R.id.font_set)
    private void font_setClick(View view) {
        // Starts the single-choice list at the saved index; picking an item stores it and applies
        // it to the loaded page through the page's doZoom script, without reloading.
        poi = SPUtils.init().getInt("font_pos", 1);
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .canceledOnTouchOutside(false)
                .title("正文字号")
                .widgetColorRes(R.color.top_bg_color)
                .items(R.array.article_fontsize)
                .itemsCallbackSingleChoice(poi, (dialog, itemView, which, text) -> {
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
                        default:
                            break;
                    }
                    SPUtils.init().put("font_pos", poi);
                    webView.loadUrl("javascript:doZoom('" + font_size + "')");
                    return true;
                })
                .positiveText(R.string.sure)
                .negativeText(R.string.cancle)
                .negativeColor(Color.parseColor("#444344"))
                .show();
    }

    
    /**
     * 请求正文内容
     */
    private void requestContent() {
        content_progressbar.setVisibility(View.VISIBLE);
        // The progress bar stays visible until the handler gets any message from this request.
        contentService.requestSingleContent(listEntity);
    }

    /**
     * 把过来的数据，经行转换
     */
    private void prepareParams() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            // With no arguments, listEntity keeps its empty default and the video URLs stay null.
            listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
            tragetName = bundle.getString("tragetName");
            videourl = bundle.getString("videourl");
            videoimgurl = bundle.getString("videoimgurl");
            iscomment= bundle.getInt("iscomment",1);
        }
        poi = SPUtils.init().getInt("font_pos", 1);
        webviewx=SPUtils.init().getInt("webviewx", 0);
        webviewy=SPUtils.init().getInt("webviewy", 0);
        sharepreinfoid=SPUtils.init().getString("webviewinfoid");
        // Maps the saved index to a size as the font dialog does; a stored value other than 0, 1
        // or 2 leaves font_size as the empty string.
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
            default:
                break;
        }
    }

    /**
     * 绑定正文内容
     */
    private void showContent(String content) {
        // The text "outime", null or empty content all lead to the no-data view; only real HTML
        // enables the toolbar buttons.
        if (!"outime".equals(content) && content != null && !"".equals(content)) {
            setFontBtn.setEnabled(true);
            oritextBtn.setEnabled(true);
            collectBtn.setEnabled(true);
            shareBtn.setEnabled(true);
            commentBtn.setEnabled(true);
            // 保存已读
            listEntity.setRead(true);
            //替换字体
            String s = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
            webView.loadDataWithBaseURL("", s, "text/html", "utf-8", "");
        } else {
            webView.setVisibility(View.GONE);
            nodataLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }


    public void onBackPressed() {
        // Saves the article id and scroll offsets before leaving, which prepareParams and
        // onPageFinished use on the next visit.
        SPUtils.init().put("webviewinfoid", listEntity.getInfoId());
        SPUtils.init().put("webviewx", webView.getScrollX());
        SPUtils.init().put("webviewy", webView.getScrollY());
        webView.reload();
        // A non-empty tragetName is used as a class name in this app's package and started
        // directly. Otherwise the activity's own intent returns with "result"="readok" and the
        // updated listEntity under result code 33.
        if (tragetName != null && !"".equals(tragetName)) {
            Intent intent = new Intent();
            ComponentName component = new ComponentName(getActivity().getPackageName(), tragetName);
            intent.setComponent(component);
            startActivity(intent);
            getActivity().finish();
        } else {
            Intent intent = getActivity().getIntent();
            intent.putExtra("result", "readok");
            intent.putExtra("listEntity", listEntity);
            getActivity().setResult(33, intent);
            getActivity().finish();
        }
    }

    /**
     * 查看原文
     */
    @Event(value = R.id.content_oritext)
    private void content_oritextClick(View view){
        String titleUrl = contentEntity.getUrl();
        // A missing or empty original URL shows a toast instead of opening WebviewActivity.
        if (titleUrl == null || titleUrl.length()<=0 || "".equals(titleUrl)) {
            ToastUtils.showShort(getResources().getString(R.string.article_no_original));
        } else {
            WebviewActivity.intentActivity(getActivity(), titleUrl, contentEntity.getTitle(), "1", "");
        }
    }

    /**
     * 判断分享出去的文字是不是超140个字,需要减去分享链接的长度
     */
    private String getShareContent(String subtext, String shareUrl) {
        // Trims subtext so that text plus URL fit in 140 characters. With a 40-char URL and a
        // 150-char subtext, it cuts to 100; if the cut does not end in 。, . or !, the last 3
        // characters become "...", giving 100 + 40 = 140.
        int subtextLength = 140 - shareUrl.length();
        // A URL longer than 137 characters makes the limit below 3, so the subtext is kept whole.
        if (subtext.length() > subtextLength && subtextLength >= 3) {
            // 需要截取一下140字符
            subtext = subtext.substring(0, subtextLength);
            if (!subtext.endsWith("。") && !subtext.endsWith(".") && !subtext.endsWith("!")) {
                subtext = subtext.substring(0, subtext.length() - 3);
                subtext = subtext + "...";
            }
        }
        return subtext + shareUrl;
    }

    /**
     * 保存默认的分享图片，如果在没有图片情况下，分享会变成一个空图片
     */
    private void saveDefaultImage() {
        try {
            // The shared default.png is written from the app icon only once; a failure is printed
            // and left alone, so sharing still goes ahead.
            defaultImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileUtils.isFileExists(defaultImgPath + "default.png")) {
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                BitmapUtils.save(pic, defaultImgPath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        if (listEntity.getImageurl() != null && !"".equals(listEntity.getImageurl())) {
            // Only the first comma-separated image URL is downloaded, and only when <infoId>.png
            // is not already in the share directory.
            String[] picUrlStrim = listEntity.getImageurl().split(",");
            String imgFile = defaultImgPath + listEntity.getInfoId() + ".png";
            if (!FileUtils.isFileExists(imgFile)) {
                RequestParams params = new RequestParams(picUrlStrim[0]);
                params.setSaveFilePath(imgFile);
                x.http().get(params,
                        new Callback.CommonCallback<File>() {
                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }

                            @Override
                            public void onFinished() {
                            }

                            @Override
                            public void onSuccess(File result) {
                            }
                        });
            }
        }
    }

    /*****************************************************************OnGestureListener*****************************************************************/
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1,
                           MotionEvent e2, float velocityX, float velocityY) {
        // A leftward fling longer than FLING_MIN_XDISTANCE, faster than 5 px/s and with little
        // vertical drift opens comments. A rightward fling with little vertical drift runs the
        // back logic.
        if (((e1.getX() - e2.getX()) > FLING_MIN_XDISTANCE) && (Math.abs(velocityX) > 5)) { //判断左右滑动距离
            if (Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE) {
                commentBtn.performClick();
            }
        } else if (((e2.getX() - e1.getX()) > FLING_MIN_YDISTANCE) && (Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE)) {
            onBackPressed();
        }
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result; because these listener callbacks return false, the
        // WebView still gets the touch events.
        return mGestureDetector.onTouchEvent(event);
    }
}
