package com.alipay.zoloz.toyger.capture;

/**
 * Runs on the sendFrame thread when the algorithm has not answered a frame within a second, and
 * lets the next camera frame in.
 */
class FrameTimeoutTask implements Runnable {
    final CameraDelegate delegate;

    FrameTimeoutTask(CameraDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // This only raises the flag. An answer that still arrives later for the stuck frame is not
        // cancelled here.
        delegate.session.processFinished = true;
    }
}
