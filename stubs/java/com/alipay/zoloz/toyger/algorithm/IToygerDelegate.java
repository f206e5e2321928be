// Stand-in for the vendor's native algorithm callback interface.
package com.alipay.zoloz.toyger.algorithm;

import android.graphics.PointF;

public interface IToygerDelegate {

    PointF handleAlignDepthPoint(PointF point);

    void handleEnrollmentCompleted();

    void handleVerificationCompleted();

    void handleCaptureCompleted(TGFrame frame, TGFaceAttr faceAttr);

    void handleFaceStateUpdated(TGFaceState faceState, TGFaceAttr faceAttr);

    void handleTriggerDarkScreen();

    void handleError(int code, String message);

    void handleLog(int level, String message, byte[] data);

    void handleEventTriggered(int code, String message);
}
