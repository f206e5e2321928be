/*
 * Finds the device's current city through Android location services and reports it to the caller's
 * Handler. onStart first tries the last known location of each enabled provider. If none has one,
 * it registers this object for updates on the network provider, or else on the first enabled
 * provider, with callbacks on the main looper. The first location to arrive reaches
 * onLocationChanged, which unregisters and reverse-geocodes on a new thread. It then sends
 * what=456 with the locality under "city", and what=123 on a missing permission, no enabled
 * provider, an empty geocoder result or any exception.
 */
package com.eldero.android.platform.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.Locale;

/**
 * 用系统定位取得当前城市：成功发 what=456，城市名放在 data 的 "city"；失败发 what=123。
 */
public class GetLocationUtil implements LocationListener {

    private final Context context;
    private final Handler handler;
    private final LocationManager locationManager;

    public GetLocationUtil(Context context, Handler handler) {
        // Keeps the application context, so the listener and the geocoding thread hold no
        // reference to the context passed in.
        this.context = context.getApplicationContext();
        this.handler = handler;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** 开始定位：有最近一次的位置就直接用，否则等一次位置更新 */
    public void onStart() {
        try {
            // getProviders(true) returns only enabled providers; the first one in this list with a
            // non-null last known location wins.
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    // A cached fix is handled exactly like an update, and the return skips
                    // registering a listener.
                    onLocationChanged(last);
                    return;
                }
            }
            if (providers.isEmpty()) {
                handler.sendEmptyMessage(123);
                return;
            }
            // Prefers the network provider when enabled; e.g. [gps, network] picks network, [gps,
            // passive] picks gps.
            String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : providers.get(0);
            // minTime 0 and minDistance 0 ask for every update, delivered on the main thread
            // whichever thread called onStart. Only the first update matters, because
            // onLocationChanged removes the listener.
            locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Thrown when location permission is missing, and reported as 123 like the other
            // failures.
            handler.sendEmptyMessage(123);
        }
    }

    /** 停止定位 */
    public void onDestroy() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Unregisters before geocoding so one onStart produces at most one geocode request from
        // updates; it is also reached on the cached-fix path, where nothing was registered.
        onDestroy();
        // 地址解析可能访问网络，放到子线程
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    // Asks for at most one address, with place names in the Chinese locale.
                    List<Address> list = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list == null || list.isEmpty()) {
                        message.what = 123;
                    } else {
                        message.what = 456;
                        Bundle bundle = new Bundle();
                        // getLocality can be null for some addresses, and the message is still
                        // sent as 456 with a null "city".
                        bundle.putString("city", list.get(0).getLocality());
                        message.setData(bundle);
                    }
                } catch (Exception e) {
                    // Covers geocoder service or network failures as well as any other exception;
                    // each becomes 123.
                    message.what = 123;
                }
                // Sent from the worker thread; the Handler delivers it on its own looper.
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * Provider status changes are ignored, so a provider disabled while waiting produces no
     * message.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }
}
