/*
 * Bound service that keeps a CONNECTIVITY_ACTION receiver registered for its lifetime. On each
 * broadcast it reports NetworkUtils.isConnected() to a single listener. Clients bind, call
 * getService on MsgBinder and then setGetConnectStateListener.
 */
package com.eldero.android.product.application.control.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.fenghj.android.utilslibrary.NetworkUtils;

/**
 * 监听网络连接变化，通过 GetConnectStateListener 通知绑定它的页面。
 */
public class NetworkStateService extends Service {

    private GetConnectStateListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before a listener is set are dropped.
            if (listener != null) {
                listener.GetState(NetworkUtils.isConnected());
            }
        }
    };

    public interface GetConnectStateListener {
        void GetState(boolean isConnected);
    }

    public class MsgBinder extends Binder {
        public NetworkStateService getService() {
            return NetworkStateService.this;
        }
    }

    public void setGetConnectStateListener(GetConnectStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder for each bind, all pointing to this same service.
        return new MsgBinder();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
