package com.alipay.zoloz.toyger.capture;

import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.zoloz.toyger.bean.FrameResult;

/**
 * Results of a capture session. CAMERA frames come on the sendFrame thread, all others on the
 * main thread.
 */
public interface CaptureCallback {

    void onPreviewSize(int width, int height);

    /**
     * Each FrameResult carries a type. A receiver acts on the types it handles, and the others
     * pass without effect.
     */
    void onFrame(ActionFrame<FrameResult> frame);
}
