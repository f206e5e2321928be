// Stand-in for the vendor's capture session states.
package com.alipay.zoloz.toyger.util;

public enum CaptureState {
    INIT, CAPTURE, DARK_TRIGGERED, FRAME_RETURNED, PAUSED
}
