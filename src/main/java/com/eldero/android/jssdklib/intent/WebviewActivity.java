/*
 * Hosts a Cordova web view that opens a URL passed through intent extras, under a top bar with
 * back, refresh and close controls and a view that fills the status bar area. intentActivity packs
 * the URL, title, back mode and top bar type into the intent. onCreate sets the layout, lets
 * Cordova build the web view through makeWebView and createViews, then initView reads the extras,
 * starts loading and wires the bar. MyWebViewClient routes links: alipays links go to another app,
 * document and archive links ask before opening outside, and a URL ending in /back closes the
 * screen. The page callbacks share isError and reloadUrl with the refresh button to toggle the
 * error overlay.
 */
package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.OsUtils;
import com.eldero.android.jssdklib.R;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * webview
 */
public class WebviewActivity extends CordovaActivity {

	/**
	 * Intent extra keys written by intentActivity and read back in initView.
	 */
	public static final String URL = "URL";
	public static final String TITLE = "TITLE";
	public static final String ISGOBACK = "ISGOBACK";
	public static final String TOP_TYOE = "TOP_TYOE";

	private SystemWebView webView;
	private RelativeLayout errorRl;
	private RelativeLayout close_r1;
	private TextView title_txt;
	private View mViewStatusBarPlace;

	private String url = "";
	private String title = "";
	private String isgoback = "";
	private String topType = "";
	/**
	 * URL of the most recent failed load, set in onReceivedError and used by the refresh button.
	 */
	private String reloadUrl;
	/**
	 * Set true only by onReceivedError; cleared on each page start and by refresh, and read in
	 * onPageFinished.
	 */
	private boolean isError = false;

	/**
	 * Passing "1" as isgoback makes the back button close the screen at once, and "1" as type
	 * hides the top bar.
	 */
	public static void intentActivity(Activity context, String url, String title, String isgoback, String type) {
		Intent intent = new Intent();
		intent.setClass(context, WebviewActivity.class);
		intent.putExtra(URL, url);
		intent.putExtra(TITLE, title);
		intent.putExtra(ISGOBACK, isgoback);
		intent.putExtra(TOP_TYOE, type);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before super.init(), because the engine built there reads this preference when it
		// sets up the web view.
		preferences.set("AppendUserAgent", "webapp_1.4.2");
		setContentView(R.layout.jssdk_webview);
		// init calls makeWebView and createViews below, so webView and appView exist before
		// initView calls loadUrl.
		super.init();
		// initView also assigns mViewStatusBarPlace, which the status bar branch below relies on.
		initView();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4以上系统进行沉浸式处理
			BarUtils.setTranslucentStatus(this);
			int statusBarColor = ContextCompat.getColor(this, R.color.jssdk_layout_top);
			if (statusBarColor == Color.WHITE) { // 如果状态栏是白色，需要特殊处理
				if (OsUtils.isMIUI()) {
					BarUtils.setStatusBarModeByMIUI(this, true);
				} else if (OsUtils.isFlyme()) {
					BarUtils.setStatusBarModeByFlyme(this, true);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0以上
					BarUtils.setStatusBarMode(this, true);
				} else { // 无法设置深色状态栏文字时改用灰色
					statusBarColor = Color.parseColor("#cccccc");
				}
			}
			if (mViewStatusBarPlace != null) {
				mViewStatusBarPlace.setBackgroundColor(statusBarColor);
			}
		} else if (mViewStatusBarPlace != null) { // 4.4以下，隐藏占位高度
			mViewStatusBarPlace.setVisibility(View.GONE);
		}
	}

	public void initView() {
		Intent intent = this.getIntent();
		if (intent != null) {
			// getStringExtra gives null for an absent extra, which is why the checks below use
			// "1".equals on the value.
			url = intent.getStringExtra(URL);
			title = intent.getStringExtra(TITLE);
			isgoback = intent.getStringExtra(ISGOBACK);
			topType = intent.getStringExtra(TOP_TYOE);
		}

		loadUrl(url);

		errorRl = findViewById(R.id.error_rl);
		// Inflated without attaching and then added, so the offline layout lives inside errorRl,
		// whose visibility onPageFinished controls.
		View offlineView = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
		errorRl.addView(offlineView);

		mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
		ViewGroup.LayoutParams statusBarParams = mViewStatusBarPlace.getLayoutParams();
		// The placeholder takes the status bar's height so page content starts below the
		// translucent bar.
		statusBarParams.height = BarUtils.getStatusBarHeight();
		mViewStatusBarPlace.setLayoutParams(statusBarParams);

		RelativeLayout topRl = findViewById(R.id.top_rl);
		topRl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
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
				// Once any load has failed, refresh loads that failing URL again instead of
				// reloading the current page.
				isError = false;
				if (reloadUrl != null && !"".equals(reloadUrl)) {
					webView.loadUrl(reloadUrl);
				} else {
					webView.reload();
				}
			}
		});
		findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Otherwise back steps through web history and closes the screen only when no
				// earlier page remains.
				if ("1".equals(isgoback)) {
					finish();
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				}
			}
		});
	}

	@Override
	protected CordovaWebView makeWebView() {
		// 获取得到Cordova内部实现的 WebView,name = "cordova_webview"
		webView = findViewById(R.id.cordova_webview);
		// Wide viewport with overview mode lets pages scale to the screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSavePassword(false);
		return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
	}

	@Override
	protected void createViews() {
		appView.getView().requestFocusFromTouch();
		// Subclassing SystemWebViewClient keeps Cordova's own URL and page handling available
		// through the super calls.
		webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
		webView.setDownloadListener(new MyDownLoadListener(this));//下载监听
	}

	private class MyWebViewClient extends SystemWebViewClient {

		MyWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the web view from loading the URL itself; only the last branch
			// leaves that decision to Cordova.
			boolean result = true;
			// Matches the scheme anywhere in the URL, not just as a prefix. The component and selector
			// are cleared and BROWSABLE added so the intent goes to whichever app handles the link.
			if (url.contains("alipays:")) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory("android.intent.category.BROWSABLE");
					intent.setComponent(null);
					intent.setSelector(null);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Matched against the very end of the URL and case-sensitive, so "a.pdf?x=1" or
				// "A.PDF" falls through to the later branches.
				if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") ||
						url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar")
						|| url.endsWith(".zip")) {
					new AlertDialog.Builder(WebviewActivity.this).setTitle("是否下载此附件？").
							setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// The document URL goes to another app through ACTION_VIEW
									// while the web view stays on its page.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								}
							}).
							setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				} else {
					// URLs ending in jpg or png are consumed, so the web view does not navigate to
					// them.
					if (url.endsWith("jpg") || url.endsWith("png")) {
						result = true;
					} else if (url.endsWith("/back")) {
						// Closing the screen still returns true, so the web view does not try to
						// load the /back URL.
						finish();
					} else {
						result = super.shouldOverrideUrlLoading(view, url);
					}
				}
			}
			return result;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			isError = false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The overlay reflects isError, which only onReceivedError sets to true and each
			// page start resets to false.
			if (isError) {
				errorRl.setVisibility(View.VISIBLE);
			} else {
				errorRl.setVisibility(View.GONE);
			}
			if (view != null) {
				// The close button appears only when there is history to go back through, since on
				// the first page back already closes the screen.
				if (view.canGoBack()) {
					close_r1.setVisibility(View.VISIBLE);
				} else {
					close_r1.setVisibility(View.GONE);
				}
				// The page's own title is used only when no TITLE extra was given.
				if (TextUtils.isEmpty(title)) {
					title_txt.setText(view.getTitle());
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// 请求异常时，显示错误页面
			reloadUrl = failingUrl;
			// Keeping failingUrl lets the refresh button retry the exact request that failed.
			isError = true;
		}
	}

}
