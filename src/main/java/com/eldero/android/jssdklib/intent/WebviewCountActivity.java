/*
 * Hosts a Cordova web page whose usage is reported through CountModel, after a server grants a key
 * and secret for the page URL. intentActivity packs the extras; onCreate runs init and then
 * initView, which reads the extras, wires the top bar and calls getAppSecret. When the reply
 * carries both a key and a secret, the page loads and location() starts; the permission result or
 * the LocationHandler message then sends the usage report. An empty reply, or one without both
 * values, closes the activity, while a network failure loads the page with no reports. The web
 * view and chrome clients share the error flags, the navigation count and the file chooser
 * callbacks, which onActivityResult completes.
 */
package com.eldero.android.jssdklib.intent;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.EncryptUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.OsUtils;
import com.fenghj.android.utilslibrary.PhoneUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.AMapLocationUtils;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.GetAppSecretService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Extends CordovaActivity, so super.init() builds the web view through makeWebView and then calls
 * createViews, both overridden below.
 */
public class WebviewCountActivity extends CordovaActivity {

    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    /**
     * Extra key; the value "1" makes the back button close the activity instead of walking the
     * page history.
     */
    public static final String ISGOBACK = "ISGOBACK";
    /**
     * Extra key; the value "1" hides the whole top bar in initView.
     */
    public static final String TOP_TYOE = "TOP_TYOE";//不显示顶部的标题栏目
    /**
     * Pending file chooser callbacks, one per WebView API style; each is set to null once a result
     * is delivered, so it is answered at most once.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private SystemWebView webView;
    private RelativeLayout close_r1,errorRl;
    private TextView title_txt;
    private String url = "";
    private String title = "",isgoback = "";
    private String topType="";
    /**
     * Failing URL recorded by onReceivedError; when set, the refresh button loads it instead of
     * reloading. It is never cleared.
     */
    private String reloadUrl;
    /**
     * Set by onReceivedError, cleared by onPageStarted and the refresh button, and read in
     * onPageFinished to show or hide the error overlay.
     */
    private boolean isError = false;
    private String loginname = "";
    /**
     * Starts at 1 and grows on every shouldOverrideUrlLoading call, whatever branch follows; two
     * link taps give 3 in the exit report.
     */
    private int num=1;
    private AMapLocationUtils getLocationUtil;
    private Subscription subscription;//定位的
    private String providersnet;
    private String net;
    /**
     * Set once the matching error is reported and never reset, so each error kind is reported at
     * most once per activity.
     */
    private boolean is404Request = false;
    private boolean is500Request = false;
    /**
     * Taken in initView, before the secret request, and passed to the usage, exit and start-time
     * fields of the reports.
     */
    private long startthetimes;
    private CountModel mCountModel;
    private LocationHandler mHandler;
    /**
     * Both stay null until getAppSecret succeeds; every report call first checks them, so nothing
     * is reported without them.
     */
    private String jssdkkey;
    private String jssdksercret;
    private View mViewStatusBarPlace;//状态栏占位块

    /**
     * Any extra may be null; later code compares with "1".equals or TextUtils.isEmpty, so null
     * behaves like an empty value.
     */
    public static void intentActivity(Activity context, String url, String title, String isgoback, String topType) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewCountActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before super.init() so the preference is already present when the engine is built.
        this.preferences.set("AppendUserAgent", "eldero_1.4.2");
        // The layout must be in place before super.init(), because makeWebView finds the web view
        // in it.
        setContentView(R.layout.jssdk_webview);
        super.init();
        // Runs after super.init() so the webView field is set before the buttons or the
        // asynchronous loadUrl can use it.
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BarUtils.setTranslucentStatus(this);
            // 设置状态栏底色颜色
            int statusBarPlaceColor = ContextCompat.getColor(this, R.color.jssdk_layout_top);
            // A white placeholder needs dark status bar text; if no method here can darken it, the
            // placeholder turns light gray so light icons stay visible.
            if (statusBarPlaceColor == Color.WHITE) {
                // 如果亮色，设置状态栏文字为黑色
                if (OsUtils.isMIUI()) {
                    BarUtils.setStatusBarModeByMIUI(this, true);
                } else if (OsUtils.isFlyme()) {
                    BarUtils.setStatusBarModeByFlyme(this, true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BarUtils.setStatusBarMode(this, true);
                } else {
                    statusBarPlaceColor = Color.LTGRAY;
                }
            }
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setBackgroundColor(statusBarPlaceColor);
            }
        } else {
            // Below KitKat the status bar is not made translucent, so no placeholder space is
            // needed.
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setVisibility(View.GONE);
            }
        }
    }

    public void initView() {
        mCountModel = new CountModel();
        mHandler = new LocationHandler(this);
        Intent intent = getIntent();
        if(null != intent){
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
        }
        startthetimes=System.currentTimeMillis();
        net = NetworkUtils.getNetworkType();
        providersnet = PhoneUtils.getSimOperatorCode();
        errorRl = findViewById(R.id.error_rl);
        // Inflated with attachToRoot false so the parent's layout params apply, then added by
        // hand.
        View errorView = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview , errorRl, false);
        errorRl.addView(errorView);
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        // 重新定义状态栏占位块高度
        ViewGroup.LayoutParams params = mViewStatusBarPlace.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        mViewStatusBarPlace.setLayoutParams(params);
        RelativeLayout topRl = findViewById(R.id.top_rl);
        topRl.setVisibility("1".equals(topType)?View.GONE:View.VISIBLE);
        close_r1 = findViewById(R.id.top_close_r1);
        title_txt = findViewById(R.id.webview_title);
        title_txt.setText(title);
        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });
        findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isError = false;
                // After a load error the web view's current URL may not be the page that failed,
                // so the recorded failing URL is loaded instead.
                if(reloadUrl == null || "".equals(reloadUrl)){
                    webView.reload();
                }else{
                    webView.loadUrl(reloadUrl);
                }
            }
        });

        findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "1" mode closes at once; otherwise back walks history and closes only when
                // there is none.
                if("1".equals(isgoback)){
                    finish();
                }else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        // Last step, since the callback uses the url read above and loads the page only after the
        // key check.
        getAppSecret();
    }

    /**
     * Asks for coarse location; if granted, AMapLocationUtils reports through mHandler and the
     * usage report is sent there, and if denied the report goes out at once with an empty city.
     */
    private void location(){
        RxPermissions rxPermissions = new RxPermissions(this);
        subscription = rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            getLocationUtil = new AMapLocationUtils(mHandler);
                            getLocationUtil.startLocation();
                        } else {
                            if(!TextUtils.isEmpty(jssdkkey) && !TextUtils.isEmpty(jssdksercret)){
                                mCountModel.countUseInfo(jssdkkey,jssdksercret,"","",net,providersnet,"0" , startthetimes);
                            }
                        }

                    }
                });
    }

    /**
     * Static with a weak reference, so location messages still queued do not hold a closed
     * activity in memory.
     */
    private static class LocationHandler extends Handler {

        private WeakReference<WebviewCountActivity> mWeakReference;

        private LocationHandler(WebviewCountActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebviewCountActivity activity = mWeakReference.get();
            switch (msg.what){
                // Message 456 carries the city in its data bundle; location stops, an empty city
                // shows a toast and still sends the usage report with an empty city name.
                case 456:
                    if (activity.getLocationUtil != null) {
                        activity.getLocationUtil.stopLocation();
                    }
                    Bundle bundle = msg.getData();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("cityName",bundle.getString("city",""));
                        String cityname = bundle.getString("city","");
                        if("".equals(cityname)){
                            ToastUtils.showShortSafe("定位失败!");
                        }
                        if (!TextUtils.isEmpty(activity.jssdkkey) && !TextUtils.isEmpty(activity.jssdksercret)) {
                            activity.mCountModel.countUseInfo(activity.jssdkkey, activity.jssdksercret, "", cityname, activity.net, activity.providersnet, "0", activity.startthetimes);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Message 123 only stops location and sends no report.
                case 123:
                    if(activity.getLocationUtil != null){
                        activity.getLocationUtil.stopLocation();
                    }
                    break;
            }
        }
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Uses the web view from the layout instead of building a new one, and turns off password
        // saving.
        webView = findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    @Override
    protected void createViews() {
        // Does not call super, so the layout set in onCreate stays; it only requests focus and
        // installs the custom clients and download listener.
        appView.getView().requestFocusFromTouch();
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setWebChromeClient(new MyWebChromeClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(this));
    }
    private class MyWebViewClient extends SystemWebViewClient {

        public MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }
        @TargetApi(android.os.Build.VERSION_CODES.M)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Status 404 is reported as type 1 and 500 as type 2, each only once and only after a
            // key is known; other codes are ignored.
            int statusCode =errorResponse.getStatusCode();
            if (!is404Request) {
                if(jssdkkey!=null&&!"".equals(jssdkkey)) {
                    if (statusCode == 404) {
                        mCountModel.countErrorInfo(jssdkkey,jssdksercret,"","0" , 1 , System.currentTimeMillis() ,"url报错404");
                        is404Request = true;
                    }
                }
            }
            if (!is500Request) {
                if(jssdkkey!=null&&!"".equals(jssdkkey)) {
                    if (statusCode == 500) {
                        mCountModel.countErrorInfo(jssdkkey,jssdksercret,"","0" , 2 , System.currentTimeMillis() ,"url报错500");
                        is500Request = true;
                    }
                }
            }
        }

        /**
         * Records the failing URL for the refresh button; the overlay itself is shown later, in
         * onPageFinished.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            reloadUrl = failingUrl;
            isError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the web view from loading the URL; only the last branch leaves
            // the choice to Cordova's default handling.
            boolean isjump = true;
            num=num+1;
            if (url.contains("alipays:")) {
                try {
                    // Parses the intent URI, then clears component and selector so the page cannot
                    // target a given component and only browsable activities can match; failures
                    // are only logged.
                    Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                    || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar")
                    || url.endsWith(".zip")){
                    new AlertDialog.Builder(WebviewCountActivity.this).setTitle("是否下载此附件？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    WebviewCountActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                return isjump;
            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                return isjump;
            } else if (url.endsWith("/back")) {
                finish();
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return isjump;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared here because onReceivedError fires after this call for a failing load, so
            // the flag read in onPageFinished belongs to the current page.
            isError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
            if(isError){
                errorRl.setVisibility(View.VISIBLE);
            }else{
                errorRl.setVisibility(View.GONE);
            }
            if(view!=null) {
                // The close button shows only when there is history, since the back button alone
                // already closes a page with none.
                if(view.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                }else{
                    close_r1.setVisibility(View.GONE);
                }
               // A title passed by the caller wins; only an empty one is replaced by the page
               // title.
               if(TextUtils.isEmpty(title)) {
                   title_txt.setText(view.getTitle());
               }
            }
        }
    }

    private class MyWebChromeClient extends SystemWebChromeClient{

        private MyWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below API 23 onReceivedHttpError is not called, so the title is searched: "404 Not
            // Found" reports type 1, and "Internal Server Error" also reports type 1, since
            // "error" is found and "500" is not.
            if (Build.VERSION.SDK_INT < 23) {
                if (!is404Request) {
                    if (jssdkkey != null && !"".equals(jssdkkey)) {
                        if (title.contains("404") || title.toLowerCase().contains("error")) {
                            mCountModel.countErrorInfo(jssdkkey, jssdksercret, "", "0", 1, System.currentTimeMillis(), "url报错404");
                            is404Request = true;
                        }
                    }
                }
                if (!is500Request) {
                    if (jssdkkey != null && !"".equals(jssdkkey)) {
                        if (title.contains("500")) {
                            mCountModel.countErrorInfo(jssdkkey, jssdksercret, "", "0", 2, System.currentTimeMillis(), "url报错500");
                            is500Request = true;
                        }
                    }
                }
            }
        }

        /**
         * Each overload stores the callback before the base class opens the chooser, so
         * onActivityResult can deliver the pick.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            super.openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            super.openFileChooser(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            super.openFileChooser(uploadMsg, acceptType, capture);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Stored for onActivityResultAboveL; the base class still handles opening the chooser.
            uploadMessageAboveL = filePathCallback;
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if(getLocationUtil != null){
            getLocationUtil.destroyLocation();
        }
        if(!TextUtils.isEmpty(jssdkkey) && !TextUtils.isEmpty(jssdksercret)) {
            mCountModel.countExitInfo(jssdkkey, jssdksercret, "" , "0",num ,startthetimes ,System.currentTimeMillis());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Ignores results for other request codes, or when no chooser callback is waiting.
        if (requestCode != 5173 || (uploadMessage == null && uploadMessageAboveL == null)) {
            return;
        }
        // Null when the pick was cancelled or returned no intent, which tells the page nothing was
        // chosen.
        Uri result = intent == null || resultCode != RESULT_OK ? null
                : intent.getData();
        // The array callback wins when both are set; only the older single-URI callback receives
        // result.
        if(uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        } else if(uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 5173 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Null is passed on cancel, so the page's pending chooser call still gets an answer.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Builds a token by MD5 of the time, a fixed text and the device id, then sends it with the
     * page URL; the reply decides whether the page loads.
     */
    private void getAppSecret(){

        String udid = "YOUR_DEVICE_ID";
        long time = System.currentTimeMillis();
        String tokenuuid =  EncryptUtils.encryptMD5ToString(time+"YOUR_TOKEN_SALT"+udid);
        GetAppSecretService service = RetrofitWrapper.intance.cerate(GetAppSecretService.class);
        Call<String> downloads = service.check(Constant.JSSDK_get_keysecret,url, udid, String.valueOf(time), tokenuuid);
        downloads.enqueue(new Callback<String>() {
            @Override public void onResponse(Call<String> call, Response<String> response) {
                String str = response.body();
                // An empty body, or a body without both key and secret, shows a toast and closes;
                // a JSON parse failure is only logged and leaves the page unloaded.
                if(str!=null && !"".equals(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        if(!jsonObject.isNull("key")) {
                            jssdkkey = jsonObject.optString("key","");
                        }
                        if(!jsonObject.isNull("secret")) {
                            jssdksercret = jsonObject.optString("secret","");
                        }
                        if(!TextUtils.isEmpty(jssdkkey) && !TextUtils.isEmpty(jssdksercret)){
                            loadUrl(url);
                            location();
                        }else{
                            ToastUtils.showShortSafe("非法应用");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtils.showShortSafe("非法应用");
                    finish();
                }
            }
            // On network failure the page loads anyway, but the key stays null, so no reports are
            // sent and location is never requested.
            @Override public void onFailure(Call<String> call, Throwable t) {
                    loadUrl(url);
            }
        });
    }
}
