// Stand-in for the vendor's Zhima certification entry: no certification is started through it, so the listener is never called.
package com.caldavik;

public class ZMCertification {

    private static final ZMCertification INSTANCE = new ZMCertification();

    public static ZMCertification getInstance() {
        return INSTANCE;
    }

    public void setZMCertificationListener(ZMCertificationListener listener) {
    }
}
