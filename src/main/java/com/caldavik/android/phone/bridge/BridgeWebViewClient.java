package com.caldavik.android.phone.bridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.caldavik.android.phone.bridge.protocol.BridgeEvent;

/**
 * Forwards page lifecycle callbacks to the shared bus as BridgeEvent objects, so subscribers need
 * no WebView reference.
 */
public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebViewClient() {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Subscribers get PAGE_LOADED before RECEIVED_TITLE, and the title is read from the
        // WebView at finish time.
        BridgeEvent bridgeEvent = new BridgeEvent();
        bridgeEvent.action = "PAGE_LOADED";
        BusProvider.getInstance().post(bridgeEvent);
        BridgeEvent bridgeEvent2 = new BridgeEvent();
        bridgeEvent2.action = "RECEIVED_TITLE";
        bridgeEvent2.data = new JSONObject();
        bridgeEvent2.data.put("title", webView.getTitle());
        BusProvider.getInstance().post(bridgeEvent2);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        JSONObject obj = new JSONObject();
        obj.put("url", s);
        BridgeEvent bridgeEvent = new BridgeEvent();
        bridgeEvent.action = "PAGE_START";
        bridgeEvent.data = obj;
        BusProvider.getInstance().post(bridgeEvent);
    }
}
