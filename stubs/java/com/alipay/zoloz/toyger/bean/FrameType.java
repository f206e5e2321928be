// Stand-in for the vendor's capture result kinds.
package com.alipay.zoloz.toyger.bean;

public enum FrameType {
    CAMERA, STATE, FRAME, DARK, ERROR
}
