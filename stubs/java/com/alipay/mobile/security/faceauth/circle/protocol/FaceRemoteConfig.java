// Stand-in for the vendor's server-sent face config: the local defaults, with no upload section and no remote texts.
package com.alipay.mobile.security.faceauth.circle.protocol;

import com.alipay.mobile.security.bio.config.bean.Algorithm;
import com.alipay.mobile.security.bio.config.bean.Coll;

public class FaceRemoteConfig {

    private final Algorithm algorithm = new Algorithm();

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public Object getUpload() {
        return null;
    }

    public Coll getColl() {
        return null;
    }
}
