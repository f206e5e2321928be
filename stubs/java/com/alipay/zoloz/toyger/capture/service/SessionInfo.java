// Stand-in for the vendor's session info: the start time is when the process first asks for it.
package com.alipay.zoloz.toyger.capture.service;

public class SessionInfo {

    private static final SessionInfo INSTANCE = new SessionInfo();
    private final long startTime = System.currentTimeMillis();

    public static SessionInfo getInstance() {
        return INSTANCE;
    }

    public long getStartTime() {
        return startTime;
    }
}
