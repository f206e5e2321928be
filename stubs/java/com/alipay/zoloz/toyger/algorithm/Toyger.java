// Stand-in for the vendor's native face algorithm: reports a face state for each frame and a completed capture on the third.
package com.alipay.zoloz.toyger.algorithm;

import android.content.Context;

public class Toyger {

    private static IToygerDelegate delegate;
    private static int frames;

    public static boolean init(Context context, IToygerDelegate toygerDelegate, ToygerConfig config, String modelPath, String extra, String packageName) {
        delegate = toygerDelegate;
        frames = 0;
        return true;
    }

    public static void capture() {
    }

    public static void processImage(TGFrame frame, TGDepthFrame depthFrame, TGFaceAttr faceAttr) {
        delegate.handleFaceStateUpdated(new TGFaceState(), faceAttr);
        if (++frames == 3) {
            delegate.handleCaptureCompleted(frame, faceAttr);
        }
    }

    public static void reset() {
        frames = 0;
    }

    public static boolean needDarkScreen() {
        return false;
    }

    public static void release() {
    }
}
