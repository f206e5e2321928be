/*
 * Shows one blog post as HTML in a WebView and lets the reader change its font size or share it.
 * onCreate runs a fixed sequence: it reads the BlogEntity from the launching Intent, prepares the
 * cache folder for share images, adjusts the toolbar buttons, configures the WebView, and then
 * builds the HTML and loads it at the saved font size. The font size index is stored with SPUtils
 * under "font_pos", and both the first load and the font dialog read it. Sharing downloads the
 * post's picture into the same cache folder that saveDefaultImage prepares, then opens the
 * OnekeyShare panel.
 */
package com.eldero.android.product.base.blog.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.blog.model.BlogBlf;
import com.eldero.android.product.base.blog.model.BlogEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.materialdialogs.MaterialDialog;
import com.eldero.android.product.utils.materialdialogs.Theme;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.article_single_webview)
public class BlogDetailActivity extends BaseActivity {

	@ViewInject(R.id.content_back)
	protected Button backBtn;
	// 字号设置
	@ViewInject(R.id.font_set)
	protected ImageView setFont;
	// 原文
	@ViewInject(R.id.content_oritext)
	protected ImageView content_oritext;
	// 收藏
	@ViewInject(R.id.content_collect)
	public Button collectBtn;
	// 评论
	@ViewInject(R.id.content_comment)
	protected ImageView content_comment;
	// 分享
	@ViewInject(R.id.content_share)
	public ImageView shareBtn;
	@ViewInject(R.id.content_webview)
	protected WebView webView;
	/**
	 * Replaced by the Intent extra in prepareParams; this empty instance remains only if reading
	 * the extra throws.
	 */
	private BlogEntity microBlogEntity = new BlogEntity();
	private String content = "";
	/**
	 * Font size index: 0 large, 1 medium (the default), 2 small; font_size holds the matching
	 * BaseConfig value.
	 */
	private int poi;
	private String font_size = "";
	private BlogBlf microBlogService;
	/**
	 * Cache folder ending in "/share/", set by saveDefaultImage; share image paths are built by
	 * appending a file name to it.
	 */
	private String defaultImgPath;
	private WebViewInterfaceMethods webInterfaceMethods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView and sharing need the entity, defaultImgPath must be set
		// before any share, and the WebView must be configured before initView loads content into
		// it.
		prepareParams();
		saveDefaultImage();
		findView();
		initWebView();
		initView();
	}

	@Override
	public void prepareParams() {
		try {
			// A missing extra yields null here rather than an exception.
			microBlogEntity = (BlogEntity) getIntent().getSerializableExtra("microBlogEntity");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findView() {
		collectBtn.setVisibility(View.GONE);
		content_oritext.setVisibility(View.GONE);
		content_comment.setVisibility(View.GONE);
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		setFont.setEnabled(true);
		shareBtn.setEnabled(true);
	}

	/**
	 * 初始化webview
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		webInterfaceMethods = new WebViewInterfaceMethods(BlogDetailActivity.this);
		// Removes these built-in bridge names from the page's reach; page scripts reach the app
		// through the "methods" object added below.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.setBackgroundColor(0);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// Page JavaScript calls into WebViewInterfaceMethods through the global name "methods".
		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSavePassword(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		// JavaScript is needed both for the bridge and for the doZoom call made when the font size
		// changes.
		webSettings.setJavaScriptEnabled(true);
	}

	private void initView() {
		microBlogService = new BlogBlf(BlogDetailActivity.this, null);
		// BlogBlf turns the entity into the HTML document that is shown.
		content = microBlogService.getWeiboContent(microBlogEntity);
		// Default index 1 picks the medium size; an index outside 0–2 leaves font_size empty.
		poi = SPUtils.init().getInt("font_pos", 1);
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
		showContent(content);
	}

	@Event(R.id.font_set)
	private void font_setClick(View view){
		poi = SPUtils.init().getInt("font_pos", 1);
		// The dialog opens with the stored index preselected, so it shows the current size.
		new MaterialDialog.Builder(BlogDetailActivity.this)
				.canceledOnTouchOutside(false)
				.theme(Theme.LIGHT).title("正文字号").widgetColorRes(R.color.top_bg_color)
				.items(R.array.article_fontsize)
				.itemsCallbackSingleChoice(poi, (dialog, v, which, text) -> {
					switch (which){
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
					// Resizes the already loaded page through its doZoom script function instead
					// of reloading the HTML; the choice is saved first, so the next post opened
					// here also starts at the new size.
					webView.loadUrl("javascript:doZoom('" + font_size + "')");
					return true;
				})
				.positiveText(R.string.sure)
				.negativeText(R.string.cancle)
				.negativeColor(Color.parseColor("#444344"))
				.show();
	}

	private void showContent(String content) {
		webView.clearView();
		// The HTML is expected to carry the medium size as "size: " plus that value; each
		// occurrence is rewritten to the chosen size, so with index 0 it becomes "size: " plus the
		// large value. replaceAll reads its first argument as a regular expression.
		content = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
		// Base URL and history URL are empty; the page comes from the string and is not fetched.
		webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
	}

	@Event(R.id.content_back)
	private void content_backClick(View view){
		finish();
	}

	@Event(R.id.content_share)
	private void content_shareClick(View view){
		String imageurl = microBlogEntity.getWeibopic();
		// Starts the image download in the background; the share panel below opens without waiting
		// for it.
		saveImage(imageurl);
		String subtext = microBlogEntity.getWeibosubtext();
		String shareUrl = getLastLink(subtext);
		if (shareUrl == null || "".equals(shareUrl)) {
			shareUrl = "";
		}
		if (subtext == null || "".equals(subtext)) {
			subtext = microBlogEntity.getWeibosubtext();
		}
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitleUrl(shareUrl);
		oks.setText(subtext);
		// 分享图片
		if (!TextUtils.isEmpty(microBlogEntity.getWeibopic())) {
			// Uses the post id as the file name, the same name saveImage writes to; posts without
			// a picture use the app icon saved as default.png.
			oks.setImagePath(defaultImgPath + microBlogEntity.getWeiboid() + ".png");
		} else {
			oks.setImagePath(defaultImgPath + "default.png");
		}
		oks.setUrl(shareUrl);
		// 启动分享GUI
		oks.setSilent(false);
		oks.show(BlogDetailActivity.this);
	}

	private String getLastLink(String subtext) {
		String text = "";
		Pattern p = Pattern.compile("http://[^ ]*");
		Matcher m = p.matcher(subtext == null ? "" : subtext);
		while (m.find()) {
			text = m.group();
		}
		return text;
	}

	private void saveImage(String imageurl) {
		if (TextUtils.isEmpty(imageurl)) {
			return;
		}
		// Skips the download when a file for this post id already exists, so each post's picture
		// is fetched once per cache folder.
		String imgFile = defaultImgPath + microBlogEntity.getWeiboid() + ".png";
		if (!FileUtils.isFileExists(imgFile)) {
			RequestParams params = new RequestParams(imageurl);
			params.setSaveFilePath(imgFile);
			// All callbacks are empty; the result is only read back later through the file path.
			x.http().get(params, new Callback.CommonCallback<File>() {
				@Override
				public void onSuccess(File result) {
				}

				@Override
				public void onError(Throwable ex, boolean onCallback) {
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
		return;
	}

	/**
	 * 保存默认分享图片
	 */
	private void saveDefaultImage() {
		try {
			// The cached pictures folder plus "/share/". Any exception in this block is printed
			// and swallowed.
			defaultImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/";
			if (!FileUtils.isFileExists(defaultImgPath + "default.png")) {
				// Decodes the app icon and writes it as PNG, but only when default.png is not
				// already present.
				Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
				BitmapUtils.save(pic, defaultImgPath + "default.png", Bitmap.CompressFormat.PNG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
