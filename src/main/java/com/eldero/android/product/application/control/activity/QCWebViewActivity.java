/*
 * Shows a web page passed in through intent extras inside a Cordova web view, under a top bar with
 * back, close, refresh and share buttons and over an error overlay. A caller starts it with
 * intentActivity. onCreate sets the layout, and init then builds the web view through makeWebView
 * and createViews, after which initView reads the extras and wires the buttons. The nested web
 * view client and the click handlers share isError and reloadUrl: a load error records the failing
 * URL, and the overlay's visibility is decided when the page finishes. Sharing builds text of at
 * most 140 characters plus the link, with an icon image cached on storage.
 */
package com.eldero.android.product.application.control.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.MyDownLoadListener;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.utils.systemBar.SystemBarUtil;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class QCWebViewActivity extends CordovaActivity {

    /**
     * Stays this empty entity when no "INFO" extra is passed; shareUrl reads its URL and titles.
     */
    protected InfoListEntity infoListEntity = new InfoListEntity();
    /**
     * Directory path ending in "/", set by saveDefaultImage; shareUrl appends "default.png" to it.
     */
    private String shareImgPath;
    private SystemWebView webView;
    private RelativeLayout errorRl;
    private RelativeLayout close_r1;
    private TextView title_txt;
    /**
     * Only onReceivedError sets it and nothing clears it, so later refreshes and overlay taps load
     * this URL rather than reloading the current page.
     */
    private String reloadUrl;

    private String url = "";
    private String title = "";
    private String isgoback = "";
    private String topType = "";
    /**
     * Reset on each page start and set by onReceivedError; onPageFinished turns it into the
     * overlay's visibility.
     */
    private boolean isError = false;

    /**
     * The extra keys written here must match the ones initView reads, spelling included.
     */
    public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType, InfoListEntity infoListEntity) {
        Intent intent = new Intent();
        intent.setClass(activity, QCWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        intent.putExtra("ISGOBACK", isgoback);
        intent.putExtra("TOP_TYOE", topType);
        intent.putExtra("INFO", infoListEntity);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtil.setWindowBar(this, R.color.app_theme_color);
        // Set after super.onCreate has loaded the preferences and before init builds the engine
        // that reads them.
        preferences.set("AppendUserAgent", "eldero_1.4.2");
        setContentView(R.layout.qc_jssdk_webview);
        // Must follow setContentView, because makeWebView looks up the web view in this layout; it
        // also sets webView before initView uses it.
        super.init();
        initView();
    }

    public void initView() {
        // Runs first so shareImgPath is set and the default image exists before the share button
        // can be tapped.
        saveDefaultImage();
        Intent intent = getIntent();
        if (intent != null) {
            // 1.url
            url = intent.getStringExtra("URL") == null ? "" : intent.getStringExtra("URL");
            // 2.标题
            title = intent.getStringExtra("TITLE") == null ? "" : intent.getStringExtra("TITLE");
            // 3.头部点击状态
            isgoback = intent.getStringExtra("ISGOBACK") == null ? "" : intent.getStringExtra("ISGOBACK");
            // 4.标题头部状态
            topType = intent.getStringExtra("TOP_TYOE") == null ? "" : intent.getStringExtra("TOP_TYOE");
            // 5.分享对象
            infoListEntity = intent.getSerializableExtra("INFO") == null ? infoListEntity : (InfoListEntity) intent.getSerializableExtra("INFO");
        }

        // The URL is an empty string when the extra was missing.
        loadUrl(url);
        errorRl = findViewById(R.id.error_rl);
        View rootView = LayoutInflater.from(QCWebViewActivity.this).inflate(R.layout.jssdk_webview_errorview,errorRl,false);
        errorRl.addView(rootView);
        // Tapping the overlay hides it, clears the error flag and retries the page in the same way
        // as the refresh button.
        errorRl.setOnClickListener(view -> {
                errorRl.setVisibility(View.GONE);
                isError = false;
                if (reloadUrl != null && !"".equals(reloadUrl)) {
                    webView.loadUrl(reloadUrl);
                } else {
                    webView.reload();
                }
            }
        );

        RelativeLayout topRl = findViewById(R.id.top_rl);
        // 1 隐藏头部，其他显示头部
        topRl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        // 一级页面x button隐藏
        close_r1 = findViewById(R.id.top_close_r1);
        title_txt = findViewById(R.id.webview_title);
        title_txt.setText(title);

        close_r1.setOnClickListener(view -> finish());

        findViewById(R.id.top_refresh_r1).setOnClickListener(
            view -> {
                isError = false;
                if (reloadUrl != null && !"".equals(reloadUrl)) {
                    webView.loadUrl(reloadUrl);
                } else {
                    webView.reload();
                }
            }
        );

        findViewById(R.id.top_share_r1).setOnClickListener(
            view -> shareUrl()
        );

        // When isgoback is "1" the button always closes the screen; otherwise it steps back
        // through the web history first and closes only when there is none.
        findViewById(R.id.top_back_rl).setOnClickListener(
            view -> {
                if ("1".equals(isgoback)) {
                    finish();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        );

    }

    private void shareUrl() {
        saveDefaultImage();
        // Without an "INFO" extra infoListEntity is the empty entity it starts as.
        String url = infoListEntity.getUrl();
        String titleSubtext = infoListEntity.getTitleSubtext();
        String infoTitle = infoListEntity.getInfotitle();
        // Null becomes "" so getShareContent can take its length.
        if (url == null || "".equals(url)) {
            url = "";
        }
        // An empty subtitle falls back to the info title, so the share text still has words when
        // only a title is set.
        if ((titleSubtext == null || "".equals(titleSubtext)) && infoTitle != null && !"".equals(infoTitle)) {
            titleSubtext = infoTitle;
        }
        String content = getShareContent(titleSubtext == null ? "" : titleSubtext, url);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(infoListEntity.getInfotitle());
        oks.setTitleUrl(url);
        oks.setText(content);
        // Points at the icon copy that saveDefaultImage writes, used when the share has no picture
        // of its own.
        oks.setImagePath(shareImgPath + "default.png");//确保SDcard下面存在此张图片
        oks.setUrl(url);
        oks.setSilent(false);
        oks.show(QCWebViewActivity.this);
    }

    /**
     * 截取分享内容（与链接合计不超过140字），并拼接分享链接
     */
    private String getShareContent(String shareMessage, String shareurl) {
        String sharemsg;
        // Space left for the message once the link is counted. A link of 100 characters leaves 40,
        // so a 60-character message is cut; a link of 140 or more makes len zero or less, and the
        // whole message is kept.
        int len = 140 - shareurl.length();
        if (shareMessage.length() > len && len > 0) {
            sharemsg = shareMessage.substring(0, len);
            // A cut ending on an ideographic full stop, "." or "!" is kept as it is, with no
            // ellipsis.
            if (sharemsg.endsWith("\u3002") || sharemsg.endsWith(".") || sharemsg.endsWith("!")) {
                ;
            } else {
                // A cut that does not end on a full stop or "!" loses its last three characters to
                // "..." so the text stays at len characters. With len 40 this keeps 37 characters
                // plus the ellipsis; below 3 only the ellipsis is left.
                sharemsg = sharemsg.substring(0, Math.max(0, sharemsg.length() - 3));
                sharemsg = sharemsg + "...";
            }
        } else {
            sharemsg = shareMessage;
        }
        // The link is joined straight after the text with no separator.
        return sharemsg + shareurl;
    }

    private void saveDefaultImage() {
        try {
            // Rebuilt on each call; any exception is only printed, and the path keeps whatever
            // value it had before.
            shareImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/";
            // 如分享无图的情况，指定默认图片
            String defaultImage = shareImgPath + "default.png";
            // Written only when missing, so the icon is decoded and saved once and reused
            // afterwards.
            if (!FileUtils.isFileExists(defaultImage)) {
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                BitmapUtils.save(bm, shareImgPath + "default.png",
                        Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Kept in a field so the listeners can call loadUrl, reload and canGoBack on the same view
        // that Cordova wraps.
        webView = findViewById(R.id.cordova_webview);
        // 把SystemWebView和Cordova绑定在一起
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);// true每次输入系统都会提示保存密码了
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    @Override
    protected void createViews() {
        // Called during init after makeWebView, so appView and webView are both set here.
        appView.getView().requestFocusFromTouch();
        // 使用自定义的WebViewClient以处理自定义scheme
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));

        //下载
        webView.setDownloadListener(new MyDownLoadListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Starts as true; only the branches that call super replace it, so every other case
            // stops the web view from following the URL.
            boolean handled = true;
            // Any URL containing "alipays:" is handed to another app as an intent URI and never
            // loaded here; handled stays true, so the web view does not follow it.
            if (url.contains("alipays:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // The browsable category and the cleared component and selector keep the parsed
                    // intent to an activity that accepts links, not one named inside the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The match is case-sensitive on the URL's ending. The dialog only asks; the
                // answer to the web view comes from super right away, and a confirmed download
                // opens the URL in an external viewer.
                if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx")
                        || url.endsWith(".rar") || url.endsWith(".zip")) {
                    new AlertDialog.Builder(QCWebViewActivity.this)
                            .setTitle("是否下载此附件？")
                            .setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                            })
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
                    handled = super.shouldOverrideUrlLoading(view, url);
                } else if (url.endsWith("jpg") || url.endsWith("png")) {
                    handled = true;
                } else {
                    // A URL ending in "/back", or one containing "success" anywhere, closes the
                    // screen while handled stays true.
                    if (url.endsWith("/back")) {
                        finish();
                    } else if (url.contains("success")) {
                        finish();
                    } else {
                        handled = super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
            return handled;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared on each new page, so an error from an earlier load does not carry over; a
            // later onReceivedError sets it again before onPageFinished reads it.
            isError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }
            if (view != null) {
                // The close button is shown only when there is history to go back through.
                if (view.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.GONE);
                }
                // The page's own title fills the bar only when no title came in through the
                // intent.
                if (TextUtils.isEmpty(title)) {
                    title_txt.setText(view.getTitle());
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Kept for the overlay tap and the refresh button to load again.
            reloadUrl = failingUrl;
            isError = true;
        }

    }

}
