/*
 * Shares one Retrofit instance for the base URL. The scalars converter hands response bodies over
 * as plain strings, and the callbacks of enqueued calls are posted to the main looper.
 */
package com.eldero.android.utils.httputils;

import android.os.Handler;
import android.os.Looper;

import com.eldero.android.utils.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit单例，返回字符串，回调在主线程
 */
public class RetrofitWrapper {

    public static final RetrofitWrapper intance = new RetrofitWrapper();

    /**
     * Retrofit rejects a base URL that does not end with a slash.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Constant.HTTP_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build();

    public <T> T cerate(Class<T> service) {
        return retrofit.create(service);
    }
}
