/*
 * Shows driving directions in a WebView, from the user's position stored in the "mapinfo"
 * preferences to a destination passed in the fragment arguments, using the Baidu map direction web
 * page. onActivityCreated reads the origin, wires the buttons and then builds and loads the URL.
 * The WebView client hides the progress dialog when a page finishes, marks listEntity as read and
 * updates the back and forward button images. Back, whether from the top bar or from the host
 * activity, either opens the activity named in the arguments or returns result 33 with listEntity.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.utils.other.OpenUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.lbs_map_activity) @SuppressLint({ "SetJavaScriptEnabled", "ResourceAsColor" })
public class LBSMapFragment extends BaseSimpleFragment implements View.OnClickListener,WrapFragmentActivity.OnBackLinstener{

	@ViewInject(R.id.webview)
	private WebView webView = null;
	private ProgressDialog pDialog;
	// latitude, longitude and locationName describe the origin and come from preferences; lat, lng
	// and add describe the destination and come from the arguments.
	private String latitude;
	private String longitude;
	private String locationName;
	private String lng;
	private String lat;
	private String NavigateUrl;
	private String add;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.webview_goback_btn)
	private ImageView gobackBtn;
	@ViewInject(R.id.webview_forword_btn)
	private ImageView forwordBtn;
	@ViewInject(R.id.webview_refresh_btn)
	private ImageView refreshBtn;
	// Fully qualified class name of an activity in this package to open when leaving; if it is
	// null or empty, a result is returned instead.
	protected String tragetName;
	// Replaced by the "listEntity" argument whenever arguments exist, and sent back to the caller
	// on back.
	protected InfoListEntity listEntity=new InfoListEntity();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Missing keys read as "", which triggers the toast in initView, but the page is still
		// loaded.
		SharedPreferences preferences = getActivity().getSharedPreferences("mapinfo",Context.MODE_PRIVATE);
		latitude = preferences.getString("latitude", "");
		longitude = preferences.getString("longitude", "");
		locationName = preferences.getString("locationName", "");
		findViewById();
		initView();
	}
	/**
	 * 初始化进度框并设置按钮的点击监听
	 */
	private void findViewById() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("请稍候...");
		backRl.setOnClickListener(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
	}

	/**
	 * WebView的setting初始化并加载导航页面
	 */
	private void initView() {
		// This must run before the URL is built; otherwise lat, lng and add are still null and
		// concatenate into the URL as "null".
		parpareParams();
		// Removes these three named JavaScript interfaces before JavaScript is enabled below.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		
		// 启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 允许加载网络图片
		webView.getSettings().setBlockNetworkImage(false);
		// 使用localStorage 则必须打开
		webView.getSettings().setDomStorageEnabled(true);
		// 关闭密码保存
		webView.getSettings().setSavePassword(false);
		// This client hands .apk links to the system, and hands the listed map-app links to the
		// installed map app; every other link and page end goes to MyWebViewClient.
		webView.setWebViewClient(new MyWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean override = false;
				if (url.endsWith(".apk")) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					override = true;
				} else if (("baidumap://map/".equals(url) || url.endsWith("addrlistpg.default.navbottombtn")|| url.endsWith("carroutelistpg.default.navbottombtn"))&&OpenUtil.isInstall(getActivity(), "com.baidu.BaiduMap")) {
					OpenUtil.startApp(getActivity(), "com.baidu.BaiduMap");
					override = true;
				} else {
					override = super.shouldOverrideUrlLoading(view, url);
				}
				return override;
			}
			// Dismisses the dialog and marks the entry as read, then super repeats both steps and
			// refreshes the navigation button images.
			@Override
			public void onPageFinished(WebView view, String url) {
				pDialog.dismiss();
				listEntity.setRead(true);
				super.onPageFinished(view, url);
			}
		});

		// Coordinates are joined as "lat,lng" without URL encoding; for example, an origin of
		// latitude "32.0" and longitude "118.7" yields "origin=latlng:32.0,118.7|name:" followed
		// by locationName.
		NavigateUrl = "http://api.map.baidu.com/direction?origin=latlng:"
				+ latitude + "," + longitude + "|name:" + locationName
				+ "&destination=latlng:" + lat + "," + lng + "|name:" + add
				+ "&mode=driving&region=南京" + "&output=html&src="
				+ "示例软件公司" + "|" + "微门户3.0.0";

		if ("".equals(latitude) || "".equals(longitude)) {
			Toast.makeText(getActivity(), "对不起，系统不能获取到您所在位置的经纬度。", Toast.LENGTH_LONG).show();
		}
		// The dialog stays up until onPageFinished dismisses it.
		pDialog.show();
		webView.clearView();
		webView.loadUrl(NavigateUrl);
	}

	private void parpareParams() {
		Bundle bundle = getArguments();
		if(bundle!=null){
			lat = getArguments().getString("latitude");
			lng = getArguments().getString("longitude");
			add = getArguments().getString("address");
			listEntity=(InfoListEntity)bundle.getSerializable("listEntity");
			tragetName=bundle.getString("tragetName");
		}

	}

	// Loads every link inside this same WebView and returns true, so navigation never leaves the
	// fragment.
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@SuppressLint("ResourceAsColor")
		public void onPageFinished(WebView view, String url) {
			pDialog.dismiss();
			if(listEntity !=null){
				listEntity.setRead(true);
			}
			// Button images follow the WebView history after each page, so they show whether back
			// or forward is possible.
			if (webView.canGoBack()) {
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback_selector);
			} else {
				gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
			}
			if (webView.canGoForward()) {
				forwordBtn.setBackgroundResource(R.drawable.article_link_goforword_selector);
			} else {
				forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
			}
			super.onPageFinished(view, url);
		}
	}

    // With a target name, the named activity is started and this activity is finished. Otherwise
    // the launching intent is returned with result code 33, "result" set to "readok" and the
    // possibly updated listEntity.
    public void onBackPressed() {
		if(tragetName !=null && !"".equals(tragetName)){
			Intent intent=new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
			startActivity(intent);
			getActivity().finish();
		}
		else{
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
			getActivity().finish();
		}

    }

	// WrapFragmentActivity calls this through its back listener, so the hardware back key follows
	// the same path as the top-bar button.
	@Override
	public void onBackPress(){
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl) {
			onBackPressed();
		} else if (v.getId() == R.id.webview_goback_btn) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (v.getId() == R.id.webview_forword_btn) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (v.getId() == R.id.webview_refresh_btn) {
			webView.reload();
		}
	}

}
