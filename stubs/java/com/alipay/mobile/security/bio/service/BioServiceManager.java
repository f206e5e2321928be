// Stand-in for the vendor's bio service locator: the application context and a new instance of each asked service.
package com.alipay.mobile.security.bio.service;

import android.content.Context;

public class BioServiceManager {

    private final Context context;

    public BioServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getBioApplicationContext() {
        return context;
    }

    public <T> T getBioService(Class<T> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
