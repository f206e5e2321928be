// Stand-in for the Tencent street-view SDK's ItemizedOverlay: plain stand-in, nothing is drawn.
package com.tencent.tencentmap.streetviewsdk.overlay;

public abstract class ItemizedOverlay {
}
