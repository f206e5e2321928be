/*
 * Implements IService: it reports ZIM meta info and runs a one-time start. The first startService
 * call installs the crash handler, records a start stat and marks itself started. It then creates
 * and shows a ServiceContainer on the main thread, and later calls do nothing. If building or
 * showing the container throws, the error is logged, callback stats are recorded and the callback
 * receives an empty map.
 */
package com.caldavik.android.phone.sdk;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.security.zim.api.ZIMFacade;
import com.caldavik.android.phone.logger.Logger;
import com.caldavik.android.phone.sdk.interfaces.ICallback;
import com.caldavik.android.phone.sdk.interfaces.IService;
import com.caldavik.android.phone.sdk.logging.StatTracker;

import java.util.HashMap;

public class ServiceImpl implements IService {

    private ServiceContainer container;
    private boolean started = false;

    /* package */ ServiceImpl() {
    }

    @Override
    public String getMetaInfo(Context context) {
        return ZIMFacade.getMetaInfos(context);
    }

    @Override
    public synchronized void startService(final Activity activity, final String url, final ICallback callback) {

        // started is set before the posted work runs, so even a failed start blocks every later
        // attempt on this instance.
        if (!started) {
            CrashHandler crashHandler = new CrashHandler();
            crashHandler.install();

            StatTracker.track("startZMSDK");
            started = true;
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        container = new ServiceContainer(activity, url, callback);
                        container.show();
                    } catch (Exception e) {
                        Logger.t("ServiceImpl").e(e, "start container got error");
                        StatTracker.track("zmCallback");
                        StatTracker.trackResult(null);
                        callback.onResponse(new HashMap<String, String>());
                    }
                }
            });
        }
    }
}
