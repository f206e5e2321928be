/*
 * Turns WebView page-start and page-finish callbacks into BridgeEvent objects posted on the shared
 * bus from BusProvider, so subscribers learn the starting URL, when loading ends, and the page
 * title.
 */
package com.caldavik.android.phone.bridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.caldavik.android.phone.bridge.protocol.BridgeEvent;

public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebViewClient() {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // On finish two events go out in order: PAGE_LOADED without data set, then RECEIVED_TITLE
        // holding the title read from the WebView at that moment.
        BridgeEvent loadedEvent = new BridgeEvent();
        loadedEvent.action = "PAGE_LOADED";
        BusProvider.getInstance().post(loadedEvent);
        BridgeEvent titleEvent = new BridgeEvent();
        titleEvent.action = "RECEIVED_TITLE";
        titleEvent.data = new JSONObject();
        titleEvent.data.put("title", webView.getTitle());
        BusProvider.getInstance().post(titleEvent);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // The starting URL goes into the event data under the key url.
        JSONObject data = new JSONObject();
        data.put("url", url);
        BridgeEvent bridgeEvent = new BridgeEvent();
        bridgeEvent.action = "PAGE_START";
        bridgeEvent.data = data;
        BusProvider.getInstance().post(bridgeEvent);
    }
}
