/*
 * Builds the fragment's view from its layout and sets the title text from the TITLE argument. It
 * then loads the page in a JavaScript-enabled web view that keeps link navigation inside itself
 * and hands downloads to the system.
 */
package com.eldero.android.jssdklib.intent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.android.jssdklib.R;

/**
 * 以Fragment形式显示网页：参数URL（或webviewurl）为地址，TITLE为标题
 */
public class WebviewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.jssdk_webview_fragment, container, false);
        // Arguments must have been set; otherwise bundle is null and the title line throws.
        Bundle bundle = getArguments();
        ((TextView) root.findViewById(R.id.webview_title)).setText(bundle.getString("TITLE"));
        WebView webView = root.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new MyDownLoadListener(getActivity()));
        // URL wins; webviewurl is used only when URL is absent or null.
        webView.loadUrl(bundle.getString("URL", bundle.getString("webviewurl")));
        return root;
    }
}
