/*
 * Hosts web pages in a Cordova web view with a native top bar for back, close and refresh, and an
 * error overlay. Callers start it through intentActivity(), which passes the URL, title and two
 * flags as extras. onCreate() must call super.init() before initView(), because init() builds the
 * web view through makeWebView() and createViews(), and initView() then uses that view.
 * MyWebViewClient decides which navigations the page may follow. Through the shared isError and
 * reloadUrl fields it tells onPageFinished() whether to show the error overlay and which URL a
 * retry should load.
 */
package com.eldero.android.product.application.control.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.MyDownLoadListener;
import com.eldero.android.product.utils.systemBar.SystemBarUtil;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class QCNewWebViewActivity extends CordovaActivity {

    private SystemWebView webView;
    private RelativeLayout errorRl;
    //html的url
    private String url ="";
    private String title ="";
    private String isgoback ="";
    private String topType ="";

    /**
     * Last failing URL recorded by onReceivedError(). Both retry handlers load it when it is
     * non-empty and otherwise reload the current page.
     */
    private String reloadUrl;
    private boolean isError = false;
    private RelativeLayout close_r1;
    private TextView title_txt;

    /**
     * The extra keys must stay the same as the ones initView() reads, including "TOP_TYOE". A key
     * spelled another way would arrive as null and be turned into "".
     */
    public static void intentActivity(Activity activity, String url, String title, String isgoback,String topType){
        Intent intent =new Intent();
        intent.setClass(activity,QCNewWebViewActivity.class);
        intent.putExtra("URL",url);
        intent.putExtra("TITLE",title);
        intent.putExtra("ISGOBACK",isgoback);
        intent.putExtra("TOP_TYOE",topType);
        activity.startActivity(intent);
    }

    /**
     * 入口方法
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtil.setWindowBar(this,R.color.app_theme_color);
        //给webview追加自定义的user-agent
        preferences.set("AppendUserAgent","eldero_1.4.2");
        setContentView(R.layout.qc_jssdk_webview);

        // CordovaActivity.init() calls makeWebView() and createViews(), so webView is set before
        // initView() uses it.
        super.init();
        initView();

    }

    public void initView(){
        Intent intent = getIntent();
        if(intent != null){
            // Each missing extra becomes "" so the later equals and isEmpty checks never see null.
            // For example, when no TITLE is given, title stays "" and onPageFinished() fills the
            // bar with the page's own title.
            url = intent.getStringExtra("URL") == null ? "" : intent.getStringExtra("URL");
            title = intent.getStringExtra("TITLE") == null ? "" : intent.getStringExtra("TITLE");
            isgoback = intent.getStringExtra("ISGOBACK") == null ? "" : intent.getStringExtra("ISGOBACK");
            topType = intent.getStringExtra("TOP_TYOE") == null ? "" : intent.getStringExtra("TOP_TYOE");
        }
        loadUrl(url);
        errorRl = findViewById(R.id.error_rl);
        View errorView= LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview,errorRl,false);
        errorRl.addView(errorView);
        // Tapping the overlay hides it at once and clears the flag. If the retry fails again,
        // onReceivedError() sets the flag and onPageFinished() shows the overlay again.
        errorRl.setOnClickListener(view -> {
            errorRl.setVisibility(View.GONE);
            isError = false;
            if(reloadUrl != null && !"".equals(reloadUrl)) {
                webView.loadUrl(reloadUrl);
            }else{
                webView.reload();
            }

        });

        RelativeLayout topRl = findViewById(R.id.top_rl);
        // Only topType "1" hides the top bar. Any other value, including "", shows it.
        topRl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        close_r1 = findViewById(R.id.top_close_r1);
        title_txt = findViewById(R.id.webview_title);
        title_txt.setText(title );
        close_r1.setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.top_refresh_r1).setOnClickListener(view -> {
            isError = false;
            if(reloadUrl != null && !"".equals(reloadUrl)) {
                webView.loadUrl(reloadUrl);
            }else{
                webView.reload();
            }
        });
        // The share button is always hidden on this screen.
        findViewById(R.id.top_share_r1).setVisibility(View.GONE);
        findViewById(R.id.top_back_rl).setOnClickListener(view -> {
            // Pages whose URL contains "qczw_eldero", or a launch with isgoback "1", close the
            // screen instead of stepping back through history.
            if(webView.getUrl().contains("qczw_eldero")) {
                finish();
            } else if("1".equals(isgoback)) {
                finish();
            }else {
                if(webView .canGoBack()) {
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });

    }

    /**
     * webview初始化
     * @return
     */
    @Override
    protected CordovaWebView makeWebView() {
        // Uses the SystemWebView from the layout that setContentView() inflated, so the layout has
        // to be set before init() runs. Disables password saving and enables the wide viewport and
        // overview mode.
        webView = findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    @Override
    protected void createViews() {
        // Installs the custom client and the download handler on the view that makeWebView()
        // built.
        appView.getView().requestFocusFromTouch();
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inner class, so it can call finish() and startActivity() and change the activity's views and
     * error fields.
     */
    class MyWebViewClient extends SystemWebViewClient{

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //如果是跳转手机应用，拦截下来单独处理
            boolean handled= true;
            Log.i(CordovaActivity.TAG, "shouldOverrideUrlLoading: ================="+url);
            // URLs containing the marker string tested here are parsed as intent-scheme URIs and
            // passed to Android. Failures are only logged, and the URL is still consumed.
            if (url.contains("   :")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    //将组件设置为空，大范围匹配
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return handled;
            }
            //检查是否是可下载的附件地址，如word、pdf等格式
            if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                    || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip") ) {

                new AlertDialog.Builder(QCNewWebViewActivity.this)
                        .setTitle("是否下载此附件？")
                        .setPositiveButton("确定", (dialogInterface, which) -> {
                            dialogInterface.dismiss();
                            // Confirming passes the file URL to another app through ACTION_VIEW.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }).setNegativeButton("取消", (dialogInterface, which) -> {
                            dialogInterface.dismiss();
                        }).show();
            } else if(url.endsWith("jpg") || url.endsWith("png")) {
                return handled;
            } else if(url.endsWith("/back") ) {//地址以/back结尾时关闭此界面
                finish();
                return handled;
            } else if(url.contains("success")) {//跳转地址有success字段则关闭此界面
                finish();
                return handled;
            }
            // Any other URL gets Cordova's default handling.
            handled = super.shouldOverrideUrlLoading(view, url);
            return handled;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clears the flag at the start of each load so the last failure's overlay does not
            // carry over.
            isError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The flag is set by onReceivedError() during the load and cleared when the next page
            // starts, so the overlay shows only for the page that failed.
            if(isError){
                errorRl.setVisibility(View.VISIBLE);
            }else{
                errorRl.setVisibility(View.GONE);
            }

            if(view != null) {
                // The close button appears only when there is history to go back through.
                // Otherwise the back button already closes the screen.
                if(view.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                }else {
                    close_r1.setVisibility(View.GONE);
                }

                // A title passed at launch overrides the page's own title.
                if(TextUtils.isEmpty(title)) {
                    title_txt.setText(view.getTitle());
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Remembers the failing URL so either refresh path retries that URL rather than the
            // page the WebView currently reports.
            reloadUrl = failingUrl;
            isError = true;
        }
    }


}
