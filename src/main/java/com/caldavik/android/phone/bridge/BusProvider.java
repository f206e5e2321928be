package com.caldavik.android.phone.bridge;

import org.greenrobot.eventbus.EventBus;

/**
 * The one bus that carries BridgeEvents between the page, the web view client and the native
 * plugins.
 */
public final class BusProvider {

    /**
     * A private instance rather than EventBus.getDefault(), so only subscribers registered on this
     * bus see BridgeEvents.
     */
    private static final EventBus BUS = new EventBus();

    public static EventBus getInstance() {
        return BUS;
    }
}
