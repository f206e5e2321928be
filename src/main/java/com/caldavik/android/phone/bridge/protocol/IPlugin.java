/*
 * Contract for plugins, each processing the bridge events passed to handle.
 */
package com.caldavik.android.phone.bridge.protocol;

public interface IPlugin {
    void handle(BridgeEvent event);
}
