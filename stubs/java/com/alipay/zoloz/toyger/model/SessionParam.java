// Stand-in for the vendor's capture session parameters.
package com.alipay.zoloz.toyger.model;

import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;

public class SessionParam {

    private final FaceRemoteConfig remoteConfig;

    public SessionParam(FaceRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public FaceRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }
}
