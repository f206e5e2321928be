// Stand-in for the vendor's capture error kinds.
package com.alipay.zoloz.toyger.bean;

public enum ErrorType {
    CAMERA_ERROR, ALGORITHM_ERROR, LIVENESS_FAIL
}
