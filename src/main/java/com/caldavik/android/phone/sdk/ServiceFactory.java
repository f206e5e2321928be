/*
 * Hands out a new ServiceImpl, whose constructor other packages cannot call.
 */
package com.caldavik.android.phone.sdk;

import com.caldavik.android.phone.sdk.interfaces.IService;

public class ServiceFactory {
    public static IService build() {
        return new ServiceImpl();
    }
}
