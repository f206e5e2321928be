package com.caldavik.android.phone.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldavik.android.phone.bridge.BridgeWebViewClient;
import com.caldavik.android.phone.bridge.BusProvider;
import com.caldavik.android.phone.bridge.R;
import com.caldavik.android.phone.bridge.protocol.BridgeEvent;
import com.caldavik.android.phone.bridge.protocol.IPlugin;
import com.caldavik.android.phone.sdk.interfaces.ICallback;
import com.caldavik.android.phone.sdk.logging.StatTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The verification screen: a full-screen dialog whose web view shows the vendor page. Events from
 * the page (through the "bridge" script interface), from the web view client and from the plugins
 * meet on the bridge bus and go, on the main thread, to the plugin named by their action. The flow
 * ends once: with the page's CLOSE, whose data becomes the result, or with a cancel (back).
 */
public class ServiceContainer extends Dialog {

    private final Map<String, IPlugin> plugins = new HashMap<>();
    private final FaceCapturePlugin facePlugin;
    private ICallback callback;

    ServiceContainer(Activity activity, String url, ICallback callback) {
        super(activity, R.style.fullscreen);
        this.callback = callback;
        setContentView(R.layout.bridge_container);
        final TextView title = findViewById(R.id.content);
        final WebView webView = findViewById(R.id.webView);
        // The cast needs the layout to give the web view a ViewGroup parent, or construction fails
        // with ClassCastException.
        facePlugin = new FaceCapturePlugin((ViewGroup) webView.getParent());
        plugins.put("FACE_CAPTURE", facePlugin);
        plugins.put("RECEIVED_TITLE", new IPlugin() {
            @Override
            public void handle(BridgeEvent event) {
                title.setText(event.data.getString("title"));
            }
        });
        // Responses from the native plugins go back to the page's onBridgeEvent function.
        plugins.put("JS_CALLBACK", new IPlugin() {
            @Override
            public void handle(BridgeEvent event) {
                webView.evaluateJavascript("onBridgeEvent(" + JSON.toJSONString(event) + ")", null);
            }
        });
        plugins.put("CLOSE", new IPlugin() {
            @Override
            public void handle(BridgeEvent event) {
                Map<String, String> result = new HashMap<>();
                // Each data entry is copied with getString into a flat string map, and that map is
                // what the app receives.
                for (String key : event.data.keySet()) {
                    result.put(key, event.data.getString(key));
                }
                end(result);
            }
        });
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through cancel(), so the button ends the flow the same way the back key
                // does.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                end(Collections.singletonMap("cancel", "true"));
            }
        });
        // The page can use the bridge only once JavaScript is on and the interface is added, so
        // both come before loadUrl.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "bridge");
        webView.setWebViewClient(new BridgeWebViewClient());
        // Registered before loadUrl, so events from the page's first script calls already find a
        // subscriber.
        BusProvider.getInstance().register(this);
        webView.loadUrl(url);
    }

    /**
     * Called by the page with a JSON BridgeEvent, on the web view's script thread.
     */
    @JavascriptInterface
    public void postMessage(String event) {
        // Posting from the script thread is fine. The MAIN thread mode on onEvent moves handling
        // onto the UI thread, where views may be touched.
        BusProvider.getInstance().post(JSON.parseObject(event, BridgeEvent.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BridgeEvent event) {
        // An action with no plugin entry is dropped.
        IPlugin plugin = plugins.get(event.action);
        if (plugin != null) {
            plugin.handle(event);
        }
    }

    private void end(Map<String, String> result) {
        // callback doubles as the ended flag. It is cleared below, so a CLOSE after a cancel, or a
        // second CLOSE, does nothing.
        if (callback != null) {
            // Unregistering first keeps later bus events, such as a late upload reply, from
            // reaching the plugins after the flow ends.
            BusProvider.getInstance().unregister(this);
            facePlugin.stop();
            StatTracker.track("zmCallback");
            StatTracker.trackResult(result);
            callback.onResponse(result);
            callback = null;
            // dismiss() does not fire the cancel listener, so ending with CLOSE never also reports
            // cancel.
            dismiss();
        }
    }
}
