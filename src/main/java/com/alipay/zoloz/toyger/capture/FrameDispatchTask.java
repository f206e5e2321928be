package com.alipay.zoloz.toyger.capture;

import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.zoloz.toyger.bean.FrameResult;

/**
 * Runs on the main looper and hands one result to the session's callback, if one is set then.
 */
class FrameDispatchTask implements Runnable {
    final CaptureSession session;
    final ActionFrame<FrameResult> frame;

    FrameDispatchTask(CaptureSession session, ActionFrame<FrameResult> frame) {
        this.session = session;
        this.frame = frame;
    }

    @Override
    public void run() {
        // The callback is read when the task runs, not when it was posted, so a callback cleared
        // in between drops this result.
        if (session.callback != null) {
            session.callback.onFrame(frame);
        }
    }
}
